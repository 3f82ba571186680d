/*
 * Records a voice track from the microphone, lets the user pick a background-music file and a
 * manuscript text, lays both tracks out as waveform strips on one timeline, plays them together,
 * and finally produces an MP3 that is uploaded and handed to a recipient-selection screen.
 * Horizontal pixels map to milliseconds by the ratio bgmLength / bgmViewWidth, so dragging the
 * music strip's edges sets the trim window and dragging the play line sets seekTime. When music is
 * loaded, playback starts the music player and a 100 ms ticker moves the line; the voice player
 * starts only once the line reaches playThreshold. Saving either uploads a single track directly
 * or runs cut, mix, convert and upload, with the cut and mix steps continuing in the two broadcast
 * receivers registered in initData. Fields such as lineX, seekOffset, isPlaying and
 * voicePlayStarted are shared between the click handlers, the ticker and the player completion
 * callbacks.
 */
package com.torbetix.ai.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.cokus.wavelibrary.draw.WaveCanvas;
import com.cokus.wavelibrary.utils.SoundFile;
import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.cokus.wavelibrary.view.WaveformView;
import com.jaeger.library.StatusBarUtil;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.model.VoiceshareModel;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.presenter.DubmixAtPter;
import com.torbetix.ai.ui.activity.view.IDubmixAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.voice.service.AudioTaskCreator;
import com.torbetix.ai.widget.ListViewDialog;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.discreteseekbar.DiscreteSeekBar;
import com.torbetix.ai.widget.moveview.MoveLayout;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionGen;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class DubmixActivity extends BaseActivity<IDubmixAtView, DubmixAtPter> implements IDubmixAtView {

    @BindView(R.id.btnToolbarSend)
    Button btnOk;

    @BindView(R.id.btn_rec)
    ImageButton btnRec;

    @BindView(R.id.wavesfv)
    WaveSurfaceView waveSfv;

    @BindView(R.id.waveview)
    WaveformView waveView;

    @BindView(R.id.wv_bg)
    WaveformView wvbg;

    @BindView(R.id.ml_lyyg)
    MoveLayout mlLyyg;

    @BindView(R.id.ml_bjyg)
    MoveLayout mlBjyg;

    @BindView(R.id.lay_bgm)
    AutoLinearLayout layBgm;

    @BindView(R.id.btn_play)
    Button btnPlay;

    @BindView(R.id.iv_line_time)
    ImageButton ibtnLineTime;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.ibtn_zb)
    ImageButton ibtnZb;

    @BindView(R.id.ibtn_bgm)
    ImageButton ibtnbgm;

    @BindView(R.id.sb_voice)
    SeekBar sbVoice;

    @BindView(R.id.sb_volume_zb)
    DiscreteSeekBar sbVolumeZb;

    @BindView(R.id.sb_volume_bgm)
    DiscreteSeekBar sbVolumeBgm;


    @BindView(R.id.cb_txt_for_end)
    MyCheckBox cbTxtForEnd;

    @BindView(R.id.cb1)
    MyCheckBox cb1;

    @BindView(R.id.cb_end_sm)
    MyCheckBox cbEndsm;

    @BindView(R.id.lay_bg_bgm)
    AutoLinearLayout laybgBgm;

    @BindView(R.id.lay_yg)
    AutoLinearLayout layYg;

    @BindView(R.id.lay_wdwg)
    AutoLinearLayout layWdwg;

    @BindView(R.id.lay_width)
    AutoLinearLayout layWidth;



    @BindView(R.id.et_record_msg)
    EditText tvRecordMsg;

    /**
     * Inflated once in initView and reused as the content of the file-name dialog, so the name
     * typed there survives between openings of the dialog.
     */
    View renameView;


    /**
     * Empty string means no track; every check in this class compares against "" or uses
     * StringUtils.isEmpty, so these must never be set to null.
     */
    String voicePath = "";
    String bgmPath = "";

    private AudioRecord audioRecord;
    private int bufferSize;
    private WaveCanvas waveCanvas;

    long recordStartTime = 0;
    /**
     * Length of the background music in milliseconds, read from the picker's result; 0 when no
     * music is loaded, which also makes every pixel-to-time conversion below yield 0.
     */
    long bgmLength;

    /**
     * Pixels trimmed off the left of the music strip (its left position) and off the right (view
     * width minus its right position); either being above 0 means the music must be cut before
     * mixing.
     */
    int bgmStartOffset = 0;
    int bgmEndOffset = 0;
    int lastTouchX = 0;

    boolean isPlaying = false;

    MaterialDialog fileNameDialog;
    EditText etFileName;
    String fileName = "";

    /**
     * Passed to WaveCanvas.start together with the audio directory, and the same directory and
     * prefix build voicePath when recording stops, so the two must stay in step.
     */
    private String audioFilePrefix = "tspyaudio";

    /**
     * Trimmed start of the music in milliseconds, derived from bgmStartOffset; divided by 1000
     * when the cut task is created.
     */
    float bgmStartTime = 0;

    Disposable progressDisposable;
    /**
     * Pixel position the play line must reach before the voice player starts, set to the voice
     * strip's left edge plus lineOffset each time playback starts.
     */
    int playThreshold = 0;
    int lineX = 0;
    /**
     * Left position of the play line before any drag, captured after layout; lineX is always
     * measured in the same coordinates, so lineX - lineOffset gives the distance from the
     * timeline's start.
     */
    int lineOffset;

    /**
     * Guards the one-time start of the voice player within a playback run; cleared on pause and on
     * finish so the next run starts it again.
     */
    boolean voicePlayStarted = false;

    /**
     * Voice recording length in milliseconds, measured between the start and stop clicks; used as
     * the timeline length when no music is loaded and to scale the voice strip against the music.
     */
    long recordDuration;
    int bgmViewWidth;
    /**
     * This holds the ms of progress to resume from. It is reset to 0 when the edges change or
     * playback ends.
     */
    long seekOffset = 0;
    /**
     * Last progress value written by the ticker, copied into seekOffset by stopProgress so a
     * paused run can continue from it.
     */
    long lastProgress = 0;

    /**
     * Trimmed end of the music in milliseconds; starts equal to bgmLength so a trim that only
     * moves the left edge still cuts to the end of the track.
     */
    long bgmEndTime;

    // time at the position the play line was dragged to
    long seekTime;

    @Override
    protected DubmixAtPter createPresenter() {
        return new DubmixAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubmix;
    }

    @Override
    public void initView() {

        cbTxtForEnd.setCheckImages(R.mipmap.oaa,R.mipmap.naa);

        cb1.setCheckImages(R.mipmap.oaa,R.mipmap.naa);
        cb1.setCheck(true);

        cbEndsm.setCheckImages(R.mipmap.oaa,R.mipmap.naa);
        cbEndsm.setCheck(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mAppBar.setBackgroundColor(Color.parseColor("#231816"));
        mToolbarTitle.setTextColor(Color.parseColor("#FFFFFF"));
        StatusBarUtil.setColor(this, Color.parseColor("#231816"),0);
        setToolbarTitle("音频录制");
        btnOk.setText("完成保存");
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setTextColor(Color.parseColor("#FFFFFF"));

        mlLyyg.findViewById(R.id.change_bg).setBackgroundResource(R.mipmap.xxx);

        // Posted so the widths are read after the first layout pass; before it, getWidth returns
        // 0. The music strip may not become narrower than the voice strip.
        mlLyyg.post(new Runnable() {
            @Override
            public void run() {
                mlBjyg.setMinWidth(mlLyyg.getWidth());
            }
        });

        mlBjyg.post(new Runnable() {
            @Override
            public void run() {
                // bgmViewWidth is the denominator of every pixel-to-millisecond conversion in this
                // class, and both strips are bounded on the right by the music strip's initial
                // right edge.
                bgmViewWidth = mlBjyg.getWidth();
                int viewR = mlBjyg.getRight();

                mlLyyg.setViewR(viewR);
                mlBjyg.setViewR(viewR);
            }
        });

        ibtnLineTime.post(new Runnable() {
            @Override
            public void run() {
                // The line's initial left position becomes the zero point of the timeline; lineX
                // starts there and is moved by edge drags and line drags.
                lineOffset = ibtnLineTime.getLeft();
                lineX = lineOffset;
            }
        });

        if(waveSfv != null)
        {
            waveSfv.setLine_off(62);
            // Drawing the surface above the window with a translucent format lets the live
            // waveform show over the layout behind it instead of as an opaque black rectangle.
            waveSfv.setZOrderOnTop(true);
            waveSfv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        waveView.setLine_offset(62);
        ibtnLineTime.bringToFront();

        renameView = View.inflate(DubmixActivity.this, R.layout.view_file_rename, null);

        mlLyyg.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        // Requests the recording, storage and related permissions at startup with request code
        // 200; recording itself does not check the result here.
        PermissionGen.with(DubmixActivity.this).addRequestCode(200).permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).request();

        // Second step of the save chain: the cut music file's path arrives in the "String" extra
        // and is mixed with the voice track. Volumes are slider progress divided by 10, so a
        // progress of 10 gives 1.0.
        BroadcastManager.getInstance(this).registerReceiver("cut_success", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String path = intent.getStringExtra("String");
                System.out.println("剪切文件保存地址：" + path);
                AudioTaskCreator.createMixTask(context, path, voicePath, sbVolumeBgm.getProgress()/10f, sbVolumeZb.getProgress()/10f);
            }
        });

        // Final step of the save chain: the mixed file's path arrives in the "String" extra and is
        // converted to MP3 and uploaded, with the waiting dialog shown by the save button still
        // open.
        BroadcastManager.getInstance(this).registerReceiver("mix_success", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                updateWaitingDialog("制作完成，转码中...");
                String path = intent.getStringExtra("String");
                System.out.println(path);

                convertAndUpload(path);


            }
        });
    }

    @Override
    public void initListener() {

        // Save button: needs at least one track. The dialog is created on the first click and
        // reused afterwards, and its confirm action decides between uploading one track and the
        // cut-and-mix chain.
        btnOk.setOnClickListener(v -> {

            if(StringUtils.isEmpty(voicePath) && StringUtils.isEmpty(bgmPath))
            {
                UIUtils.showShortToast("请先录音或选择音频");
                return;
            }

            if(fileNameDialog != null) {
                fileNameDialog.show();

                // On reopening, a name the user already has in the field is kept; only an empty
                // field is refilled from the manuscript text, capped at its first 10 characters.
                if (etFileName.getText().length() != 0) return;

                if (tvRecordMsg.getText().length() <= 10) etFileName.setText(tvRecordMsg.getText().toString());
                else etFileName.setText(tvRecordMsg.getText().toString().substring(0, 10));

            }
            else {
                fileNameDialog = showMaterialDialog("保存文件名", "", "确定", "取消", (v1) -> {
                    fileNameDialog.dismiss();

                    // The name is read from the reused renameView, and an empty name falls back to
                    // a fixed default; fileName is later sent as the voice name and passed to the
                    // next screen.
                    fileName = ((EditText)renameView.findViewById(R.id.et_file_name)).getText().toString();
                    if(fileName.equals("")) fileName = "未命名";

                    // Exactly one track present: it is converted and uploaded as it is, with no
                    // mixing. Both empty cannot happen here because the click handler returns
                    // early in that case.
                    if(StringUtils.isEmpty(voicePath) || StringUtils.isEmpty(bgmPath))
                    {
                        if(!StringUtils.isEmpty(voicePath))
                        {
                            showWaitingDialog("上传中...");
                            convertAndUpload(voicePath);
                        }
                        else if (!StringUtils.isEmpty(bgmPath))
                        {
                            showWaitingDialog("上传中...");
                            convertAndUpload(bgmPath);
                        }
                    }
                    else {
                        showWaitingDialog("制作中...");
                        // Either trim offset above 0 means the music is cut first and the mix
                        // continues when a cut_success broadcast arrives. For example, with
                        // bgmStartTime 10000 and bgmEndTime 48000 the cut spans 10.0 s to 48.0 s;
                        // untrimmed music is mixed directly.
                        if(bgmStartOffset > 0 || bgmEndOffset > 0) {
                            System.out.println("裁剪中...");
                            float startSeconds = bgmStartTime / 1000;
                            float endSeconds = bgmEndTime / 1000f;

                            System.out.println(startSeconds+"..........."+endSeconds);
                            AudioTaskCreator.createCutTask(this, bgmPath, startSeconds, endSeconds);
                        }
                        else {
                            AudioTaskCreator.createMixTask(this, bgmPath, voicePath, sbVolumeBgm.getProgress()/10f, sbVolumeZb.getProgress()/10f);
                        }
                    }
                }, (v2) -> fileNameDialog.dismiss());

                fileNameDialog.setContentView(renameView);
                fileNameDialog.setCanceledOnTouchOutside(true);

                // Kept as a field so later clicks can read and prefill the same input without
                // looking it up again.
                etFileName = renameView.findViewById(R.id.et_file_name);

                // First opening: an empty manuscript gives the default name, otherwise up to its
                // first 10 characters are used.
                if(tvRecordMsg.getText().toString().equals(""))
                    etFileName.setText("未命名");
                else if (tvRecordMsg.getText().length() <= 10)
                    etFileName.setText(tvRecordMsg.getText().toString());
                else
                    etFileName.setText(tvRecordMsg.getText().toString().substring(0, 10));

            }

        });

        // Record button toggles: a non-null, recording waveCanvas means stop and load the result,
        // anything else means start a new recording.
        btnRec.setOnClickListener(v -> {

            mlLyyg.setVisibility(View.VISIBLE);

            if(waveCanvas != null && waveCanvas.isRecording) {
                try {
                    btnRec.setBackgroundResource(R.mipmap.kaa);

                    // voicePath is only set when recording stops, so play and save ignore a
                    // recording still in progress.
                    voicePath = FileUtils.getAudioDir()+audioFilePrefix+".wav";

                    Date endDate = new Date();
                    long msDuration = TimeUtils.toMillis(endDate);
                    // Duration is wall-clock time between the two clicks, e.g. started at 5000 ms
                    // and stopped at 20000 ms gives 15000 ms, which resizeVoiceView then scales
                    // against the music.
                    recordDuration = msDuration - recordStartTime;

                    System.out.println("时长："+"........."+recordDuration);

                    if(!StringUtils.isEmpty(bgmPath)) resizeVoiceView();

                    waveCanvas.stop();
                    // Clearing the canvas makes the next click take the start branch.
                    waveCanvas = null;

                    // The finished file is decoded and shown in the static waveform view, which
                    // replaces the live surface view.
                    SoundFile soundFile = SoundFile.create(voicePath, null);
                    waveView.setSoundFile(soundFile);
                    waveSfv.setVisibility(View.INVISIBLE);
                    waveView.setVisibility(View.VISIBLE);



                } catch (Exception e) {
                }
            }
            else {
                btnRec.setBackgroundResource(R.mipmap.mab);

                Date startDate = new Date();
                // Start time is taken before the recorder is created, so recordDuration includes
                // the time spent setting up the recorder.
                recordStartTime = TimeUtils.toMillis(startDate);

                waveSfv.setVisibility(View.VISIBLE);
                waveView.setVisibility(View.INVISIBLE);

                initAudioRecord();
                startWaveRecord();

            }
        });

        // Called when the music strip's edges are dragged; converts the new pixel edges to
        // milliseconds and moves the play line and time label with the left edge.
        mlBjyg.setOnMoveListen((moveType) -> {

            // left edge of the background music moved
            if (moveType == MoveLayout.LEFT) {
                // The voice strip may not begin before the trimmed music, so it is pushed right to
                // the music strip's new left edge.
                int lyViewLeft = mlLyyg.getLeft();
                int bjViewLeft = mlBjyg.getLeft();
                if (lyViewLeft < bjViewLeft) {
                    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(mlLyyg.getWidth(), mlLyyg.getHeight());
                    flParams.setMargins(bjViewLeft, 0, 0, 0);
                    mlLyyg.setLayoutParams(flParams);
                }

                mlBjyg.getX();
                bgmStartOffset = mlBjyg.getLeft();
                // Pixels to milliseconds: offset 100 px on a 600 px strip of 60000 ms gives 100 *
                // 60000 / 600 = 10000 ms. The multiplication happens in long before the division,
                // so whole pixels are not lost to integer division.
                bgmStartTime = bgmStartOffset * bgmLength / bgmViewWidth;

                // The play line jumps to the trimmed start, and the time label is placed at the
                // same distance from the timeline's start.
                lineX = lineOffset + bgmStartOffset;
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ibtnLineTime.getWidth(), ibtnLineTime.getHeight());
                flParams.setMargins(lineX, 0, 0, 0);
                ibtnLineTime.setLayoutParams(flParams);

                int lineTimeTextLeft = lineX - lineOffset;
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tvTime.getWidth() + 10, tvTime.getHeight());
                linParams.setMargins(lineTimeTextLeft, 0, 0, 0);
                tvTime.setLayoutParams(linParams);

                // The saved resume point belongs to the old trim window, so it is dropped.
                seekOffset = 0;
            }
            // right edge of the background music moved
            else if (moveType == MoveLayout.RIGHT) {

                // For example, a right edge at 480 px on a 600 px strip gives a 120 px end trim
                // and an end time of 480 * 60000 / 600 = 48000 ms.
                bgmEndOffset = bgmViewWidth - mlBjyg.getRight();
                bgmEndTime = mlBjyg.getRight() * bgmLength / bgmViewWidth;
                seekOffset = 0;
                System.out.println("背景音乐结束时间。。。。。。。。。。"+bgmEndTime);
            }

            // The voice strip's move bounds follow the music strip so it cannot be dragged past
            // the trimmed music.
            mlLyyg.setViewR(mlBjyg.getRight());
            mlLyyg.setViewX((int) mlBjyg.getX());
        });

        // Request codes 1 and 2 select the two branches of onActivityResult: background music and
        // manuscript text.
        layBgm.setOnClickListener(v -> {
            jumpToActivityForResult(BgmSelectActivity.class, 1);
        });

        layWdwg.setOnClickListener(v -> {
            jumpToActivityForResult(MyManuscriptActivity.class, 2);
        });

        // Play button toggles. Without music only the voice plays; with music, the music starts
        // now and the ticker starts the voice when the line reaches the voice strip.
        btnPlay.setOnClickListener(v -> {

            if(voicePath.equals("") && bgmPath.equals(""))
            {
                UIUtils.showShortToast("请先选择音频");
                return;
            }

            if(!isPlaying)
            {
                isPlaying = true;

                if(bgmPath.equals("")) playVoice();
                else playBgm();

                // Posted so the voice strip's left position is read after layout. The timeline
                // length and width are the music's when it is loaded and the voice strip's
                // otherwise.
                mlLyyg.post(() -> {
                    playThreshold = mlLyyg.getLeft() + lineOffset;
                    startProgress(lineX, bgmLength <= 0 ? recordDuration : bgmLength, bgmPath.equals("") ? mlLyyg.getWidth() : bgmViewWidth);
                });
            }
            else {

                isPlaying = false;
                // Cleared so that on the next run, once the line passes the threshold, playVoice
                // is called again and resumes or restarts the voice player.
                voicePlayStarted = false;

                if(voicePlayer != null)
                    voicePlayer.pause();

                if(bgmPlayer!= null)
                    bgmPlayer.pause();

                // Stopping the ticker also stores its last progress in seekOffset, so the next
                // play continues the count where it paused.
                stopProgress();
            }

            btnPlay.setBackgroundResource(isPlaying ? R.mipmap.mab : R.mipmap.laa);
        });

        // Dragging the play line: returning false when no track is loaded leaves the touch
        // unhandled, and returning true otherwise keeps the move and up events coming.
        ibtnLineTime.setOnTouchListener((v, event) -> {

            if(bgmPath.equals("") && voicePath.equals("")) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下的时候
                    lastTouchX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastTouchX;
                    int left = v.getLeft() + dx;
                    int top = v.getTop();
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom();

                    // The line cannot be dragged left of the trimmed music start.
                    if(left < bgmStartOffset + lineOffset) left = bgmStartOffset + lineOffset;

                    lastTouchX = (int) event.getRawX();

                    // layout() only moves the view until the next layout pass, so the final
                    // position is written into layout params on ACTION_UP.
                    v.layout(left, top, right, bottom);
                    break;
                case MotionEvent.ACTION_UP: //停止时候
                    lastTouchX = (int) event.getRawX();

                    // The line stays where the drag left it, clamped at the trimmed start.
                    lineX = v.getLeft();
                    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ibtnLineTime.getWidth(), ibtnLineTime.getHeight());
                    flParams.setMargins(lineX, 0, 0, 0);
                    ibtnLineTime.setLayoutParams(flParams);

                    int lineTimeTextLeft = lineX - lineOffset;
                    LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tvTime.getWidth() + 10, tvTime.getHeight());
                    linParams.setMargins(lineTimeTextLeft, 0, 0, 0);
                    tvTime.setLayoutParams(linParams);

                    // Line position relative to the trimmed start, converted to milliseconds:
                    // lineX 262, trim 100 px and lineOffset 62 give 100 px, which is 10000 ms on a
                    // 600 px, 60000 ms strip. With no music loaded bgmLength is 0, so seekTime
                    // becomes 0.
                    int currentX = lineX - bgmStartOffset - lineOffset ;

                    seekTime = (currentX * bgmLength) / bgmViewWidth;
                    tvTime.setText(TimeUtils.formatMinuteSecond(seekTime));

                    break;
            }

            return true;
        });

        // Mute buttons set the matching volume slider to 0 and show a different icon; the volume
        // reaches a player through the slider listeners and the play methods.
        ibtnZb.setOnClickListener(v -> {
            sbVolumeZb.setProgress(0);
            ibtnZb.setBackgroundResource(R.mipmap.aax);
        });

        ibtnbgm.setOnClickListener(v -> {
            sbVolumeBgm.setProgress(0);
            ibtnbgm.setBackgroundResource(R.mipmap.aax);
        });

        sbVolumeBgm.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Slider progress is divided by 10 to get the player volume, the same scale used
                // when playing and mixing.
                if(bgmPlayer != null) bgmPlayer.setVolume(value/10f);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        sbVolumeZb.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if(voicePlayer != null)
                    voicePlayer.setVolume(value/10f);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Long-pressing the voice strip offers deleting it; clearing voicePath, playThreshold and
        // recordDuration removes it from play, save and the timeline length.
        mlLyyg.setOnLongClick(()->{
            List<SelModel> menu = new ArrayList<>();
            menu.add(new SelModel("删除音频"));
            ListViewDialog menuDialog = new ListViewDialog(DubmixActivity.this, menu, (item, index)->{

                if(index == 0)
                {
                    voicePath = "";
                    mlLyyg.setVisibility(View.GONE);
                    playThreshold = 0;
                    recordDuration = 0;
                }

            });

            menuDialog.show();
        });

        // Deleting the music resets its path, length and times so playback and saving fall back to
        // the voice track alone.
        mlBjyg.setOnLongClick(()->{
            List<SelModel> menu = new ArrayList<>();
            menu.add(new SelModel("删除音频"));
            ListViewDialog menuDialog = new ListViewDialog(DubmixActivity.this, menu, (item, index)->{
                if(index == 0)
                {
                    bgmPath = "";
                    mlBjyg.setVisibility(View.GONE);
                    bgmStartTime = 0;
                    bgmLength = 0;
                    bgmEndTime = 0;
                    wvbg.setVisibility(View.GONE);
                }
            });

            menuDialog.show();
        });

        // Same delete menu as the music strip's long press, opened from the music waveform itself;
        // returning false reports the long click as not consumed.
        wvbg.setOnLongClickListener((v)->{
            List<SelModel> menu = new ArrayList<>();
            menu.add(new SelModel("删除音频"));
            ListViewDialog menuDialog = new ListViewDialog(DubmixActivity.this, menu, (item, index)->{
                if(index == 0)
                {
                    bgmPath = "";
                    mlBjyg.setVisibility(View.GONE);
                    bgmStartTime = 0;
                    bgmLength = 0;
                    bgmEndTime = 0;
                    wvbg.setVisibility(View.GONE);
                }
            });

            menuDialog.show();


            return false;
        });

    }

    /**
     * Created lazily by playVoice and playBgm and reused across plays so pause and resume act on
     * the same player.
     */
    MusicPlayer voicePlayer, bgmPlayer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker leaves all state unchanged, and data is not touched in that case.
        if(resultCode == Activity.RESULT_CANCELED) return;

        switch (requestCode) {
            case 1: //选择背景音乐
                 mlBjyg.setVisibility(View.VISIBLE);

                 // Posted so the strip, just made visible, has been laid out before its right edge
                 // is read.
                 mlBjyg.post(() -> {

                     // The player holds the previous track's file, so a new track gets a new player.
                     if(bgmPlayer != null) {
                         bgmPlayer.release();
                         bgmPlayer = null;
                     }
                     bgmPath = data.getStringExtra("path");
                     bgmLength = data.getLongExtra("length", 0);
                     bgmEndTime = bgmLength;

                     // An existing recording is rescaled onto the new music's timeline.
                     if(!voicePath.equals("")) {
                         resizeVoiceView();
                         mlLyyg.setMoveType(2);
                     }

                     int viewR = mlBjyg.getRight();
                     mlLyyg.setViewR(viewR);
                     mlBjyg.setViewR(viewR);
                     mlBjyg.setMoveType(1);


                     showWaitingDialog("正在加载背景音乐...");

                     // The waiting dialog is hidden when the load succeeds or fails.
                     UIUtils.getHandler().post(() -> {
                         try {
                             SoundFile bgSoundFile = SoundFile.create(bgmPath, null);
                             wvbg.setSoundFile(bgSoundFile);
                             wvbg.setVisibility(View.VISIBLE);

                             hideWaitingDialog();
                         } catch (Exception e) {
                             hideWaitingDialog();
                             UIUtils.showShortToast("加载失败");
                         }
                     });


                 });


                break;

            case 2: //选择文稿
                // The chosen manuscript text fills the message field, which also supplies the
                // default file name and the upload remark.
                String msg = data.getStringExtra("msg");
                tvRecordMsg.setText(msg);
                break;
        }


    }

    private void initAudioRecord(){

        // Buffer sized from the minimum the platform reports for 44.1 kHz stereo 16-bit PCM.
        bufferSize = AudioRecord.getMinBufferSize(44100, android.media.AudioFormat.CHANNEL_IN_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, android.media.AudioFormat.CHANNEL_IN_STEREO, android.media.AudioFormat.ENCODING_DEFAULT, bufferSize);
    }

    private void startWaveRecord(){

        waveCanvas = new WaveCanvas();
        // The waveform is drawn around the vertical middle of the surface view.
        waveCanvas.baseLine = waveSfv.getHeight()/2;
        waveCanvas.start(audioRecord, bufferSize, waveSfv, audioFilePrefix, FileUtils.getAudioDir(),  msg -> true);

    }

    private void playBgm()
    {
        try {
            if (!StringUtils.isEmpty(bgmPath))
            {
                // Start position in milliseconds of the trimmed music, the same pixel-to-time
                // conversion used for bgmStartTime.
                long offset = ((bgmStartOffset * bgmLength) / bgmViewWidth);

                if(bgmPlayer == null)
                {
                    bgmPlayer = new MusicPlayer();
                    bgmPlayer.playFrom(bgmPath, (sbVolumeBgm.getProgress()) / 10f, (int) offset);
                    // Reaching the end of the music ends the whole run: the line and its label go
                    // back to lineX, the ticker stops and the resume point is cleared.
                    bgmPlayer.setPlayCallBack((mediaPlayer) -> {

                        isPlaying = false;

                        btnPlay.setBackgroundResource(R.mipmap.laa);

                        resetLinePosition();

                        progressDisposable.dispose();
                        sbVoice.setProgress(0);
                        seekOffset = 0;

                    });
                }
                else {
                    bgmPlayer.setVolume(sbVolumeBgm.getProgress() / 10f);
                    // A player paused by the user resumes where it stopped; otherwise it restarts
                    // and seeks to the trimmed start.
                    if (bgmPlayer.getManualPause()) bgmPlayer.resume();
                    else {
                        bgmPlayer.startPlayback();
                        bgmPlayer.seekTo((int) offset);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    private void playVoice()
    {
        if (!StringUtils.isEmpty(voicePath))
        {
            if(voicePlayer == null)
            {
                voicePlayer = new MusicPlayer();
                voicePlayer.playFrom(voicePath, (sbVolumeZb.getProgress()) / 10f, 0);
                voicePlayer.setPlayCallBack((mediaPlayer) -> {
                    // When music is loaded, the end of the voice does not end the run; the music's
                    // callback or the ticker does.
                    if(bgmPath.equals("")) {

                        isPlaying = false;

                        btnPlay.setBackgroundResource(R.mipmap.laa);

                        resetLinePosition();

                        progressDisposable.dispose();
                        sbVoice.setProgress(0);
                        seekOffset = 0;
                    }

                });
            }
            else {
                voicePlayer.setVolume(sbVolumeZb.getProgress() / 10f);
                if (voicePlayer.getManualPause()) voicePlayer.resume();
                else {
                    voicePlayer.startPlayback();
                    // Unlike the music, the voice always restarts from its beginning.
                    voicePlayer.seekTo(0);
                }
            }
        }
    }

    /**
     * Puts the line back at lineX, which holds the trimmed start or the last drag position rather
     * than the timeline's zero point.
     */
    private void resetLinePosition()
    {
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ibtnLineTime.getWidth(), ibtnLineTime.getHeight());
        flParams.setMargins(lineX, 0, 0, 0);
        ibtnLineTime.setLayoutParams(flParams);

        int lineTimeTextLeft = lineX - lineOffset;
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tvTime.getWidth() + 10, tvTime.getHeight());
        linParams.setMargins(lineTimeTextLeft, 0, 0, 0);
        tvTime.setLayoutParams(linParams);

        tvTime.setText("00:00");
    }

    private void resizeVoiceView()
    {
        // Voice strip width in the music's scale: 15000 ms on a 600 px, 60000 ms strip gives 150
        // px. It is also set as the music strip's minimum width so trimming cannot make the music
        // shorter than the voice.
        int voiceWidth = (int)(recordDuration * bgmViewWidth / bgmLength);

        mlLyyg.getLayoutParams().width = voiceWidth;

        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(voiceWidth, mlLyyg.getHeight());
        mlLyyg.setLayoutParams(flParams);

        mlBjyg.setMinWidth(voiceWidth);
    }

    private void stopProgress()
    {
        // Only an existing ticker saves lastProgress as the resume point.
        if(progressDisposable != null)
        {
            seekOffset = lastProgress;
            progressDisposable.dispose();
        }
    }

    long bgmStartMs = 0;
    long bgmEndMs = 0;

    private void startProgress(int startPos, long maxDuration, double width)
    {
        // At most one ticker runs; a new start replaces the old one.
        if(progressDisposable != null) progressDisposable.dispose();

        bgmStartMs = 0;
        bgmEndMs = 0;

        // Trimmed parts in milliseconds are kept so the run ends when the untrimmed span has
        // played, and the progress bar's maximum covers only that span.
        if(bgmStartOffset > 0 || bgmEndOffset > 0)
        {
            bgmStartMs = (bgmStartOffset * bgmLength / bgmViewWidth);
            bgmEndMs = (bgmEndOffset * bgmLength / bgmViewWidth);
        }

        sbVoice.setMax((int)(maxDuration - bgmStartMs - bgmEndMs));

        // Ticks every 100 ms on the main thread, since it moves views; the first tick comes at
        // once. Progress counts from seekOffset, e.g. a resume point of 3000 plus tick 5 gives
        // 3500 ms.
        progressDisposable = Observable.interval(0, 100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe((interval)->{

            long progress = interval * 100L + seekOffset;

            sbVoice.setProgress((int)progress);
            lastProgress = progress;

            long finishProgress = (maxDuration - progress);

            // For example, 60000 ms with 10000 ms trimmed at the start and 12000 ms at the end
            // stops once progress reaches 38000 ms.
            if(bgmStartOffset > 0 || bgmEndOffset > 0) {
                finishProgress = (finishProgress - bgmStartMs - bgmEndMs);
            }

            if (finishProgress <= 0)
            {
                voicePlayStarted = false;
                progressDisposable.dispose();

                // With an end trim the music is still playing when the span ends, so it is paused
                // here. Clearing its manual-pause flag makes the next playBgm restart from the
                // trimmed start instead of resuming.
                if(bgmEndOffset > 0) {
                    isPlaying = false;
                    resetLinePosition();

                    bgmPlayer.pause();
                    bgmPlayer.setManualPause(false);
                    seekOffset = 0;
                }

                btnPlay.setBackgroundResource(R.mipmap.laa);
                sbVoice.setProgress(0);
            }
            else {
                // Line position is lineX plus progress scaled to pixels: lineX 162, progress 6000
                // ms on a 600 px, 60000 ms strip gives 162 + 60 = 222.
                double marginLeft = ((double)lineX + ((double) progress * width / (double) maxDuration));

                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ibtnLineTime.getWidth(), ibtnLineTime.getHeight());
                flParams.setMargins((int) marginLeft, 0, 0, 0);
                ibtnLineTime.setLayoutParams(flParams);

                // The voice player is started once per run, when the line reaches the voice strip.
                if(marginLeft >= playThreshold && !voicePlayStarted){
                    voicePlayStarted = true;
                    playVoice();
                }

                int lineTimeTextLeft = (int)marginLeft - lineOffset;

                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tvTime.getWidth() + 10, tvTime.getHeight());
                // The label's margin is capped at bgmViewWidth so it stays within the strip, and
                // it shows the dragged-to time plus elapsed progress.
                linParams.setMargins(lineTimeTextLeft > bgmViewWidth ? bgmViewWidth : lineTimeTextLeft, 0, 0, 0);
                tvTime.setLayoutParams(linParams);
                tvTime.setText(TimeUtils.formatMinuteSecond(seekTime + progress));
            }
        });
    }

    /**
     * Last step for every save path: converts the file to MP3, uploads it with the chosen name and
     * the manuscript text, then opens the recipient selection with the returned path. Every
     * outcome hides the waiting dialog, except a failure to read or parse the upload response.
     */
    private void convertAndUpload(String path)
    {
        AndroidAudioConverter.with(DubmixActivity.this)
                .setFile(new File(path))
                .setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        updateWaitingDialog("转码成功，上传中...");

                        VoiceshareModel voiceModel = new VoiceshareModel();
                        // The user's guid is parsed as a number for the phone field, so a
                        // non-numeric guid throws here.
                        voiceModel.setUser_phone(Long.parseLong(UIUtils.getUserGuid()));
                        voiceModel.setVoice_name(fileName);
                        voiceModel.setVoice_remark(tvRecordMsg.getText().toString());
                        voiceModel.setVoice_subject_matter(1);
                        voiceModel.setVoice_dialect(1);
                        voiceModel.setVoice_language(1);

                        // Upload runs on the IO scheduler, and its result is handled on the main
                        // thread because it touches views and dialogs.
                        NetWorkManager.getInstance().uploadVoiceFile(JsonMananger.toJson(voiceModel), convertedFile.getPath())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(body -> {

                                    try {
                                        hideWaitingDialog();
                                        JSONObject json = new JSONObject(body.string());
                                        System.out.println(json.toString());

                                        // A result above 0 counts as success; otherwise the
                                        // server's message is shown.
                                        if(json.getInt("result") > 0)
                                        {
                                            UIUtils.showShortToast("上传成功，请发送给客户");
                                            Intent intent = new Intent(DubmixActivity.this, FriendSelectActivity.class);
                                            intent.putExtra("fileName", fileName);
                                            intent.putExtra("fileUrl", json.getString("path"));
                                            intent.putExtra("remark", tvRecordMsg.getText().toString());
                                            jumpToActivityForResult(intent, 1);
                                        }
                                        else UIUtils.showShortToast(json.getString("message"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }, throwable -> {
                                    hideWaitingDialog();
                                    UIUtils.showShortToast("上传失败");

                                    System.out.println(throwable.getMessage());
                                });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        hideWaitingDialog();
                        UIUtils.showShortToast("转码失败");
                    }
                })
                .convert();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        // The receivers are unregistered and playback and any recording are stopped so that no
        // broadcast or tick reaches a destroyed activity and the microphone is let go.
        super.onDestroy();

        // The action names match those registered in initData.
        BroadcastManager.getInstance(this).unregisterReceiver("cut_success");
        BroadcastManager.getInstance(this).unregisterReceiver("mix_success");

        stopProgress();
        if(voicePlayer!=null)voicePlayer.stop();
        if(bgmPlayer != null) bgmPlayer.stop();
        if(waveCanvas != null && waveCanvas.isRecording) waveCanvas.stop();
    }
}
