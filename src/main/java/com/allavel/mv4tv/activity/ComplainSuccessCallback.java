/*
 * Reads the submission reply stored under "result" and shows a long success toast only when it is
 * exactly "ok"; any other reply shows the failure toast.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ApiSuccessCallback;
import com.allavel.mv4tv.util.TextUtil;

import java.util.Map;

final class ComplainSuccessCallback extends ApiSuccessCallback
{
    final ComplainDialogListener dialogListener;
    ComplainSuccessCallback(ComplainDialogListener complaindialoglistener)
    {
        dialogListener = complaindialoglistener;
    }
    
    @Override
    public final void onSuccess(Context context, Map<String, Object> map)
    {
        String s = TextUtil.asString(map.get("result"), "");
        // Any reply other than exactly "ok", including an empty one, takes the failure branch;
        // "OK" or "ok " also fail, since equals is case-sensitive and the text is not trimmed.
        if(s!= null && s.length() > 0 && s.equals("ok"))
        {
            Toast.makeText(dialogListener.clickListener.aboutActivity, dialogListener.clickListener.aboutActivity.getString(R.string.complain_submit_succ), Toast.LENGTH_LONG).show();
        } else
        {
            Toast.makeText(dialogListener.clickListener.aboutActivity, dialogListener.clickListener.aboutActivity.getString(R.string.complain_submit_fail), Toast.LENGTH_LONG).show();
        }
    }
}
