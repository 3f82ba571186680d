/*
 * Counts the text typed into an editor and updates six count labels on every edit. After each
 * change, StringUtils.getStatistics computes a model from the full text, and its figures are
 * written to the labels. A toolbar button, shown and relabelled in initView, opens the manuscript
 * screen.
 */
package com.torbetix.ai.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.NumStatisticsModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;

public class NumStatisticsActivity extends BaseActivity<IBaseAtView, BaseAtPter> implements IBaseAtView {

    @BindView(R.id.et_record_msg)
    EditText etRecordMsg;
    @BindView(R.id.tv_all_zs)
    TextView tvAllzs;
    @BindView(R.id.tv_hz)
    TextView tvHz;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_ywdc)
    TextView tvYwdc;
    @BindView(R.id.tv_bd)
    TextView tvBd;
    @BindView(R.id.tv_zfs)
    TextView tvZfs;
    @BindView(R.id.btnToolbarSend)
    Button btnImport;
    
    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initListener() {
        etRecordMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text after each edit rather than updated
                // incrementally, so a paste or a deletion is counted the same way as typing.
                NumStatisticsModel model = StringUtils.getStatistics(s.toString());
                // The total adds only num, count and wd; bd and zfs are shown on their own labels
                // but left out of it. For example, num 3, count 5 and wd 2 give a total of 10.
                tvAllzs.setText((model.getNum()+model.getCount()+model.getWd())+"");
                tvHz.setText(model.getCount()+"");
                tvNum.setText(model.getNum()+"");
                tvYwdc.setText(model.getWd()+"");
                tvBd.setText(model.getBd()+"");
                tvZfs.setText(model.getZfs()+"");
            }
        });

        // The toolbar send button is used here as the import button and opens the manuscript list.
        btnImport.setOnClickListener(view -> jumpToActivity(MyManuscriptActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_num_statistics;
    }

    @Override
    public void initView() {
        setToolbarTitle("字数统计");
        // The toolbar button is hidden unless it is made visible here, and it gets its own label
        // and grey color for this screen.
        btnImport.setVisibility(View.VISIBLE);
        btnImport.setText("导入文稿");
        btnImport.setTextColor(Color.parseColor("#7e7e7e"));

    }
}
