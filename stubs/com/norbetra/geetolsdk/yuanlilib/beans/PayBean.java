// Stand-in for the payment SDK's PayBean (the maker's SDK is not served): only the type that
// PayCallback names. Nothing in the app reads its members, so it has none.
package com.norbetra.geetolsdk.yuanlilib.beans;

public class PayBean {
}
