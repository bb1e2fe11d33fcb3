package com.dravitia.core;

	public enum PayResult{
		//支付成功
		PAY_SUCCESS,
		//付款取消
		PURCHASE_CANCELLED,
		//连接谷歌服务失败
		BIND_GOOGLE_SERVICE_FAILED,
		//发送付款请求失败
		SEND_PAY_REQUEST_FAILED,
		//捕获异常
		CATCH_EXCEPTIONS,
		//收到的请求代码错误
		ON_CODE_REQUEST_GPV3,
		//物品已拥有
		OWNED_SUCH_ITEM,
		//参数无效
		INVALID_PARAMS,
		DEPENDENCE_APP_NOT_INSTALLED,
		//未知错误
		PAY_RESULT_UNKNOWN
	}
