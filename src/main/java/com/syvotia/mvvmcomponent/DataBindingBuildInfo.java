package com.syvotia.mvvmcomponent;

import androidx.databinding.BindingBuildInfo;

/**
 * Empty marker class carrying the data binding library's build-info annotation.
 */
@BindingBuildInfo
public class DataBindingBuildInfo {
}
