/*
 * Opens a list dialog of the complaint types from the complain_type_array resource when the owning
 * KSAboutActivity's view is clicked; picking an entry hands off to ComplainDialogListener.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.mv4tv.R;

final class ComplainClickListener implements View.OnClickListener{
    final KSAboutActivity aboutActivity;
    ComplainClickListener(KSAboutActivity ksaboutactivity)
    {
        aboutActivity = ksaboutactivity;
    }
    
    @Override
    public final void onClick(View view)
    {
        (new AlertDialog.Builder(aboutActivity)).setItems(aboutActivity.getResources().getTextArray(R.array.complain_type_array), new ComplainDialogListener(this)).show();
    }
}
