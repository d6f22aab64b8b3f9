// Stand-in for the push SDK's cn.jpush.android.api.TagAliasCallback (client library not served): the app's callback
// for a tag/alias request. Nothing in this tree implements or calls it, so it declares nothing.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
