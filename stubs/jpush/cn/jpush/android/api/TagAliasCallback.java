// Stand-in for the push service's alias/tag result callback (cn.jpush.android.api). The app
// passes none, so it has no members here.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
