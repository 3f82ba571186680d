// Stand-in for China Telecom gateway SDK cn.com.chinatelecom.gateway.lib.PreCodeListener (the SDK is not
// served): pre-login result as a JSON string.
package cn.com.chinatelecom.gateway.lib;

public interface PreCodeListener {
    void onResult(String result);
}
