// Stand-in for cafe.adriel.androidaudioconverter.callback.ILoadCallback (AndroidAudioConverter is not served by any registry).
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
