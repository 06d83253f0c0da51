// Stand-in for com.anyun.immo.ClickEvent (ad SDK helper, not served): an ad was clicked.
package com.anyun.immo;

public class ClickEvent extends AdEvent {
}
