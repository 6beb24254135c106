/*
 * Runnable that shows a short toast on the main activity instance, using the msg_no_more_space
 * string resource.
 */
package com.zenlavik.cache;

import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.R;
import com.zenlavik.widget.ToastHelper;

class NoSpaceToast implements Runnable
{
    @Override public void run () {
        ToastHelper.makeToast (MainActivity.instance, MainActivity.instance.getString (R.string.msg_no_more_space), Toast.LENGTH_SHORT).show ();
    }
}
