/*
 * Holds the settings of one local notification and serializes it with Java object serialization.
 * The companion turns an instance into raw bytes, or into a String that from() turns back into an
 * instance. The String paths use ISO-8859-1, which maps each byte 0–255 to exactly one char, so
 * the bytes survive the round trip. availableStage is a bit mask over AvailableStage; it is set to
 * BACKGROUND at construction and read by the two isAvailable checks.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Activity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.charset.Charset

class NotifyObject : Serializable {
    companion object {

        /**
         * The object stream is closed before the buffer is read, so all buffered serialized data
         * is flushed into it first.
         */
        @Throws(IOException::class)
        fun toBytes(obj: NotifyObject):ByteArray{
            val bao = ByteArrayOutputStream()
            val oos = ObjectOutputStream(bao)
            oos.writeObject(obj)
            oos.close()
            val byteArray = bao.toByteArray()
            bao.close()
            return byteArray
        }

        /**
         * Expects a String made by to(). Other text fails in the object stream with IOException,
         * and a different serialized class fails the cast with ClassCastException.
         */
        @Throws(IOException::class, ClassNotFoundException::class)
        fun from(content:String):NotifyObject{
            val latin1 = Charset.forName("ISO-8859-1")
            val notifyObjData = content.toByteArray(latin1)
            val bai = ByteArrayInputStream(notifyObjData)
            val  ois = ObjectInputStream(bai)
            val obj =  ois.readObject() as NotifyObject
            ois.close()
            bai.close()
            return obj
        }

        @Throws(IOException::class)
        fun to(obj: NotifyObject):String{
            val bao = ByteArrayOutputStream()
            val oos = ObjectOutputStream(bao)
            oos.writeObject(obj)
            oos.close()
            val res = bao.toByteArray()
            val latin1 = Charset.forName("ISO-8859-1")
            val byteArray = String(res,latin1)
            bao.close()
            return byteArray
        }

    }
    var identifier = "0"
    var notifyId = 0
    var title = ""
    var ticker : String ? = null
    var subText: String ? = null
    var content = ""
    var param : String ? = null
    var firstTime : Long ? = null
    var activityClass: Class<out Activity> ? = null
    var icon = 0

    /**
     * ******************** 以下为可变参数 ***********************
     */
    var times : LongArray = longArrayOf()
    var enableSoundTip : Boolean = true
    var enableVibrateTip : Boolean = false
    var enableLightTip : Boolean = false
    var availableStage : Int = 0
    var isBigText : Boolean = true

    enum class AvailableStage(var mask: Int) {
        BACKGROUND(0x1),
        FOREGROUND(0x2),
    }

    init {
        availableStage = AvailableStage.BACKGROUND.mask
    }

    /**
     * Tests only the FOREGROUND bit: with the default mask 1 this is false, and with 3 it is true.
     */
    fun isAvailableForeground(): Boolean {
        return (availableStage.and(AvailableStage.FOREGROUND.mask)) == AvailableStage.FOREGROUND.mask
    }

    fun isAvailableBackground(): Boolean {
        return (availableStage.and(AvailableStage.BACKGROUND.mask)) == AvailableStage.BACKGROUND.mask
    }

}
