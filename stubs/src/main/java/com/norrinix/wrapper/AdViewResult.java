// Stand-in for com.norrinix.wrapper.AdViewResult (norrinix "Reaper" ad loader, not served): a type only.
package com.norrinix.wrapper;

public class AdViewResult {
}
