/*
 * Wraps Google Play's in-app billing AIDL service for the app. It is a lazily created singleton
 * whose field `billingService` is set only after `bindToService` connects and the service reports
 * in-app support, so every purchase or query path checks it first. `purchase` launches Play's buy
 * screen with request code 1229, and the host activity must pass its `onActivityResult` arguments
 * to `onPurchaseResult`. Outcomes go to `GleeCore`'s `mPayCallback`. `consumeItem` runs on a
 * background thread, and `findPurchase` pages through owned purchases using continuation tokens.
 */
package com.dravitia.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dravitia.res.R;

import java.util.ArrayList;

import org.json.JSONObject;

	public class BillingManager{
		/**
		 * Non-null only while bound and after `isBillingSupported` returned 0; it is reset to null
		 * on disconnect or an unsupported response, and callers treat null as not connected.
		 */
		private IInAppBillingService billingService;
		/**
		 * Created on the first `getInstance` call. The constructor reads `GleeCore`'s `mCtx`, so
		 * `GleeCore` must have its context set before that first call.
		 */
		private static BillingManager instance;
		
		private BillingManager(){
			context = GleeCore.getInstance().mCtx;
		};
		
		public static BillingManager getInstance() {
			if (instance == null) {
				instance = new BillingManager();
			}
			return instance;
		}
		
		private Context context;
	    private ServiceConnection connection;
		
	    /**
	     * Binding is asynchronous: this returns at once, and `billingService` becomes usable only
	     * when `onServiceConnected` runs. Until then, `purchase` and `queryPurchases` report
	     * BIND_GOOGLE_SERVICE_FAILED.
	     */
	    public void bindToService() {
	          connection = new ServiceConnection() {
	              @Override
	              public void onServiceDisconnected(ComponentName name) {
	                    billingService = null;
	                    Toast.makeText(context, R.string.googleserviceconnectfail, Toast.LENGTH_LONG).show();
	                    Log.d("Billing-BindService", "# Bind Google Servcie Failed # mService is NULL");
	              }

	              @Override
	              public void onServiceConnected(ComponentName name, IBinder service) {
	                    billingService = IInAppBillingService.Stub.asInterface(service);
	                    try {
	                          // The first argument 3 is the billing API version passed in every
	                          // call here. A response of 0 means in-app items are supported, and
	                          // then owned purchases are queried from the first page with a null
	                          // token.
	                          int response = billingService.isBillingSupported(3, context.getPackageName(), "inapp");
	                          if (response == 0) {
	                        	  Log.d("Billing-BindService", "# Google Service bind OK. #");
	                        	  queryPurchases(null);
	                          }else {
	                              // Clearing the field makes later `purchase` calls fail fast with
	                              // BIND_GOOGLE_SERVICE_FAILED instead of calling an unsupported
	                              // service.
	                              billingService = null;
	                              Log.d("Billing-BindService", "# Bind Google Servcie Failed. # mService is NULL");
	                          }
	                    } catch (RemoteException e) {
	                        e.printStackTrace();
	                    }
	              }
	          };
	          
	          Intent serviceIntent = new Intent();
	          serviceIntent.setAction("com.android.vending.billing.InAppBillingService.BIND");//ACTION_IN_APP_BILLING_SERVICE
	          // Setting the package makes the intent explicit, which Android requires for
	          // `bindService`, and limits binding to the Play Store's service.
	          serviceIntent.setPackage("com.android.vending");
	          context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	    }
		
		public void unbindFromService() {
		    // Unbinding happens only while the service is live; the inner check covers the case
		    // where `bindToService` was never called.
		    if (billingService != null) {
		          if(connection != null){
			          	context.unbindService(connection);
		          }
		    }
		}
		 
		/**
		 * For example, tier 3 maps to "com.pocketfantasy.u600". Tiers outside 1–7 map to the empty
		 * string, which is not null, so it passes `purchase`'s null check and goes on to
		 * `getBuyIntent`.
		 */
		public void purchaseByTier(int tier) {
			String product_id = productIDForTier(tier);
			
		    purchase(product_id);
		}
		 
		public void purchase(String product_id)  {
        	// The id passes through `resolveProductId` unchanged.
        	product_id = resolveProductId(product_id);
            try {
	            // A missing id is reported as INVALID_PARAMS before the connection is checked, so
	            // a null id never reaches the service.
	            if(product_id == null){
	            	Log.d("Billing-PayRequest", "# ProductID is NULL.");
	                Toast.makeText(context, R.string.payfail_productid_is_null, Toast.LENGTH_LONG).show();
	                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.INVALID_PARAMS, "# ProductID is NULL.");
	                return;
	            }
            	
                if (billingService == null) {
                    Log.d("Billing-PayRequest", "# Bind Google Servcie Failed. # mService is NULL");
                    Toast.makeText(context, R.string.googleserviceconnectfail, Toast.LENGTH_LONG).show();
                    GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.BIND_GOOGLE_SERVICE_FAILED, "# Bind Google Servcie Failed. # mService is NULL");
                    return;
                }
 
                Log.d("Billing-PayRequest", context.getPackageName());
                Log.d("Billing-PayRequest", product_id);
                // "ACME Studio" is sent as the developer payload string along with the product id
                // and the "inapp" item type.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(),
                		product_id, "inapp", "ACME Studio"); 
 
                // 구매팝업(구글)띄우기 
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    try {
                        // The context must be an Activity. A ClassCastException is not one of the
                        // caught exceptions, so it would propagate to the caller.
                        Activity a = (Activity) context;
                        // 1229 is the request code that `onPurchaseResult` matches. The fill-in
                        // intent is empty and the flag arguments are all 0.
                        a.startIntentSenderForResult(pendingIntent.getIntentSender(),
                                1229, new Intent(), 0, 0, 0);
 
                        Log.d("Billing-PayRequest", "# Purchase request send successfully. #");
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
	                    GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.CATCH_EXCEPTIONS, e.getMessage());
                    }
             
                } else {
                    // The toast appends the numeric code, for example response 7 shows the message
                    // followed by "7". The callback message carries only the text, without the
                    // code.
                    Toast.makeText(context, context.getResources().getString(R.string.payfailanderrcode) + response, Toast.LENGTH_LONG).show();
                    
                    GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.SEND_PAY_REQUEST_FAILED, context.getResources().getString(R.string.payfailanderrcode));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
	            GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.CATCH_EXCEPTIONS, e.getMessage());
            }
        }
 
        /**
         * Expects the host activity's `onActivityResult` arguments. A null `data` throws inside
         * the try, and the generic catch reports it as CATCH_EXCEPTIONS.
         */
        public void onPurchaseResult(int requestCode, int resultCode, Intent data) {
            String errorMsg = "";
 
            try {
                if (requestCode == 1229) {
                    Log.d("Billing-PayResult", data.getExtras().toString());
                    // A missing RESPONSE_CODE extra defaults to 0, so the outcome then depends
                    // only on `resultCode`.
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
 
                    if (resultCode == Activity.RESULT_OK && responseCode == 0) {
                        Log.d("Billing-PayResult", "# Purchase Succeed #");
                    	JSONObject jo = new JSONObject(purchaseData);
                    	// throws if the purchase data carries no token
                    	jo.getString("purchaseToken");
                    	
                    	// The success payload passes the raw purchase JSON string and its
                    	// signature through unparsed. `onPaySuccess` receives `responseCode`,
                    	// which is always 0 here, as its first argument.
                    	jo = new JSONObject();
                    	
                    	jo.put("purchaseData", purchaseData);
                    	jo.put("dataSignature", dataSignature);
                    	GleeCore.getInstance().mPayCallback.onPaySuccess(responseCode, jo.toString());
                    } else {
                        // Every case other than RESULT_OK with code 0 is reported as
                        // PURCHASE_CANCELLED, including nonzero Play error codes.
                        Log.d("Billing-PayResult", "# Purchase Cancelled #");
                        Toast.makeText(context, R.string.paycancel, Toast.LENGTH_LONG).show();
	                    GleeCore.getInstance().mPayCallback.onPayFailed(responseCode, PayResult.PURCHASE_CANCELLED, "# Purchase Cancelled #");
                    }
                    
                } else {
                    errorMsg = "# Returned requestCode Error # requestCode : " + requestCode
                            + ", " + "CODE_REQUEST : " + 1229;
                    GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.ON_CODE_REQUEST_GPV3, errorMsg);
                }
 
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Billing-PayResult", "errorMsg : " + e.getMessage());
	            GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.CATCH_EXCEPTIONS, e.getMessage());
            }
        }
        
        /**
         * The AIDL consume call blocks, so it runs on a new thread. The callbacks are also invoked
         * on that thread, not the UI thread, and a null callback is allowed.
         */
        public void consumeItem(String token, final ConsumeCallback consumeCallback) {
            final String purchaseToken = token;
            Thread consumeThread = new Thread() {
                public void run() {
                    int responseCode;
					try {
						responseCode = billingService.consumePurchase(3, context.getPackageName(), purchaseToken);
						if (responseCode == 0) {
							Log.d("Billing-ConsumeItem", "# Consume purchased item SUCCEED #");
							if(consumeCallback != null){
								consumeCallback.onSuccess(responseCode);
							}
						} else {
							Log.d("Billing-ConsumeItem", "# Consume purchased item FAILED#");
							if(consumeCallback != null){
								consumeCallback.onFailed(responseCode);
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						if(consumeCallback != null){
							// A remote failure is reported as -1, which is distinct from Play's
							// own nonzero response codes.
							consumeCallback.onFailed(-1);
						}
					}
                }

            };
            consumeThread.start();
        }
        
        /**
         * Pages recursively: each page is fetched with `tok`, and the next call uses the returned
         * continuation token, so recursion depth equals the page count. Each entry is parsed and
         * its purchaseToken read. A JSONException stops paging and is only printed, and only the
         * not-connected case reaches `mPayCallback`.
         */
        public void queryPurchases(String tok){
        	try {
	            if (billingService == null) {
	            	Log.d("Billing-QueryItems", "# Bind Google Servcie Failed # mService is NULL");
	                Toast.makeText(context, R.string.googleserviceconnectfail, Toast.LENGTH_SHORT).show();
	                GleeCore.getInstance().mPayCallback.onPayFailed(-1, PayResult.BIND_GOOGLE_SERVICE_FAILED, "# Bind Google Servcie Failed. # mService is NULL");
	                return;
	            }   

	            Bundle manageByResult = billingService.getPurchases(3, context.getPackageName(), "inapp", tok);
	            int response = manageByResult.getInt("RESPONSE_CODE");
	            Log.d("BILLING", manageByResult.toString());
	            if (response == 0) {
	                ArrayList<String> purchaseDatas = manageByResult.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	                int m = 0;
	                if(purchaseDatas.size() > 0){
	                	for(m = 0 ; m < purchaseDatas.size(); m++){
	    					JSONObject jo = new JSONObject(purchaseDatas.get(m));
	    					jo.getString("purchaseToken");
	                	}
	                	
	   					// After the loop, `m` equals the list size, so the log shows the entry
	   					// count of this page.
	   					Log.d("Billing-QueryItem", "# Queried " + m + " Items consumed successfully #");
	                }

	                // A null continuation token marks the last page and ends the recursion.
	                tok = manageByResult.getString("INAPP_CONTINUATION_TOKEN");
	                
	                if(tok != null){
	                	queryPurchases(tok);
	                }
	            }
        	} catch (Exception ex){
        		ex.printStackTrace();
        	}
        }
        
        /**
         * A null callback is replaced with a no-op one so the rest of the method can call it
         * unconditionally.
         */
        public void findPurchase(final String product_id, String tok, PurchaseCallback callback){
        	if(callback == null){
        		callback = new PurchaseCallback(){

					@Override
					public void onSuccess(JSONObject pinfo) {}
					@Override
					public void onFailed(int rcode) {}
        		};
        	}
        	
        	try {
	            if (billingService == null) {
	            	Log.d("Billing-QueryItems", "# Bind Google Servcie Failed # mService is NULL");
	                Toast.makeText(context, R.string.googleserviceconnectfail, Toast.LENGTH_SHORT).show();
	                // The code passed is the enum ordinal, which is 2 given PayResult's
	                // declaration order. Reordering the enum changes the value callers receive.
	                callback.onFailed(PayResult.BIND_GOOGLE_SERVICE_FAILED.ordinal());
	                return;
	            }   

	            Bundle manageByResult = billingService.getPurchases(3, context.getPackageName(), "inapp", tok);
	            int response = manageByResult.getInt("RESPONSE_CODE");
	            Log.d("BILLING", manageByResult.toString());
	            if (response == 0) {
	                ArrayList<String> purchaseDatas = manageByResult.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	                 int m = 0;
	                if(purchaseDatas.size() > 0){
	                	for(m = 0 ; m < purchaseDatas.size(); m++){
	    					JSONObject jo = new JSONObject(purchaseDatas.get(m));
	    					// The first entry whose productId matches ends the search across all
	    					// pages. If no page matches, `onFailed(-1)` is called once the last
	    					// page is reached.
	    					if(jo.getString("productId").equals(product_id)){
	    						jo = new JSONObject();
	    						jo.put("productId", product_id);
	    						// `jo` was already replaced, so the token is read by parsing the
	    						// original entry string again.
	    						jo.put("purchaseToken", new JSONObject(purchaseDatas.get(m)).getString("purchaseToken"));
	    						jo.put("INAPP_PURCHASE_DATA", purchaseDatas.get(m));
	    						// Signatures are taken from a list parallel to the purchase data
	    						// list, so the same index `m` pairs each entry with its signature.
	    						jo.put("INAPP_DATA_SIGNATURE", manageByResult.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(m));
	    						callback.onSuccess(jo);
	    						return;
	    					}
	                	}
	                	
	   					Log.d("Billing-QueryItem", "# Queried " + m + " Items consumed successfully #");
	                }

	                tok = manageByResult.getString("INAPP_CONTINUATION_TOKEN");
	                
	                if(tok != null){
	                	findPurchase(product_id, tok, callback);
	                }else {
	                	callback.onFailed(-1);
	                }
	            }
        	} catch (Exception ex){
        		ex.printStackTrace();
        		callback.onFailed(-1);
        	}
        }
        
        /**
         * Maps tiers 1–7 to fixed product ids; any other tier returns the empty string rather than
         * null.
         */
        private static String productIDForTier(int tier) {
        	/*
        	com.pocketfantasy.u60
        	com.pocketfantasy.u300
        	com.pocketfantasy.u600
        	com.pocketfantasy.u1200
        	com.pocketfantasy.u3000
        	com.pocketfantasy.u6000
        	com.pocketfantasy.mcard
        	*/
        	switch (tier) {
	        	case 1: 
	        		return "com.pocketfantasy.u60";
	        	case 2: 
	        		return "com.pocketfantasy.u300";
	        	case 3: 
	        		return "com.pocketfantasy.u600";
	        	case 4: 
	        		return "com.pocketfantasy.u1200";
	        	case 5: 
	        		return "com.pocketfantasy.u3000";
	        	case 6: 
	        		return "com.pocketfantasy.u6000";
	        	case 7: 
	        		return "com.pocketfantasy.mcard";
	        	default: 
	        		return "";
        	}
		}
        
        private String resolveProductId(String product_id){
        	return product_id;
        }
	}
