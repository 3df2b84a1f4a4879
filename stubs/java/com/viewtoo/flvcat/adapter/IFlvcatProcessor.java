// Stand-in for the API of the flvcat plug-in jar (kscat.jar) that the app downloads and loads with
// DexClassLoader; only the members the app calls. The plug-in stays off here.
package com.viewtoo.flvcat.adapter;

import com.viewtoo.flvcat.entity.FlvInfoResult;
import com.viewtoo.flvcat.entity.FlvcatParameter;

public interface IFlvcatProcessor {
	FlvInfoResult getFlvInfoList(FlvcatParameter parameter);
}
