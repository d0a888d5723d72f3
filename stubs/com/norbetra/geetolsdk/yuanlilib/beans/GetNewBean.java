// Stand-in for the payment SDK's GetNewBean (the maker's SDK is not served): only the type that
// GetNewCallback names. Nothing in the app reads its members, so it has none.
package com.norbetra.geetolsdk.yuanlilib.beans;

public class GetNewBean {
}
