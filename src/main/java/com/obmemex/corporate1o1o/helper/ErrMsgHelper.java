/*
 * Turns an error code into a message and shows it in a one-button dialog through
 * DialogHelper.showContextMessage. Listed codes resolve to string resources named err_code_ plus
 * the code, a null code uses the C001 text, and any other value is shown as its toString.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.obmemex.corporate1o1o.R;

public class ErrMsgHelper {
    public static void showErrorMessage(Context context, Object errorCode) {
        // With no context nothing can be shown, so the code is only logged.
        if(context == null){
            Log.d("ErrMsgHelper","Null Context Problem...." + errorCode);
            return;
        }

        String errMessage;
        if (null == errorCode) {
            errMessage = context.getString(R.string.err_code_C001);
        } else {
            // Only these codes are looked up by resource name; any other code is displayed as it
            // is.
            if ("C001".equals(errorCode) || "C002".equals(errorCode)
                    || "C003".equals(errorCode) || "C004".equals(errorCode)
                    || "C005".equals(errorCode) || "C006".equals(errorCode)
                    || "C007".equals(errorCode) || "C008".equals(errorCode)
                    || "C009".equals(errorCode) || "C010".equals(errorCode)
                    || "C011".equals(errorCode) || "C012".equals(errorCode)
                    || "C020".equals(errorCode)
                    || "C030".equals(errorCode)
                    || "C040".equals(errorCode)
                    || "C050".equals(errorCode)
                    ) {
                String err_code = "err_code_" + errorCode;
                int resId = context.getResources().getIdentifier(err_code,
                        "string", context.getApplicationInfo().packageName);

                // getIdentifier returns 0 when no string has that name; a single space is shown
                // instead.
                if (resId == 0) {
                    errMessage = " "; // blank
                } else {
                    errMessage = context.getString(resId);
                }
            } else {
                errMessage = errorCode.toString();
            }
        }

        if (context != null) {
            try {
                DialogHelper.showContextMessage(context, errMessage,
                        context.getString(R.string.btn_ok));
            }catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

    }
}
