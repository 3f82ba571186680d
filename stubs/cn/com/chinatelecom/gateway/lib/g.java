// Stand-in for China Telecom gateway SDK cn.com.chinatelecom.gateway.lib.g (obfuscated name kept as
// called): the SDK's log callback.
package cn.com.chinatelecom.gateway.lib;

public interface g {
    void a(String tag, String msg);

    void a(String tag, String msg, Throwable throwable);
}
