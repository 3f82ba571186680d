// Stand-in for cafe.adriel.androidaudioconverter.model.AudioFormat (AndroidAudioConverter is not served by any registry): only the format the app asks for.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
