/*
 * Failure path for the play-URL request: it logs the exception and skips to the next entry through
 * playNext.
 */
package com.allavel.mv4tv.fragment;

import android.content.Context;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.dialog.ApiErrorCallback;

class PlayErrorCallback extends ApiErrorCallback
{
	final HomeTabFragment fragment;
	
	PlayErrorCallback(HomeTabFragment hometabfragment)
	{
		super();
		fragment = hometabfragment;
	}
	
	@Override
	public void onError(Context context, Exception exception)
	{
		exception.printStackTrace();
		// Concatenating with an empty string turns a null message into the text null.
		DebugLog.logErrorMessage(HomeTabFragment.TAG, "" + exception.getMessage());
		fragment.playNext();
	}
}
