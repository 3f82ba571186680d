/*
 * Lets the user build a set of voice categories. The activity only supplies views. MyClassAtPter
 * fills and reads those views through the IMyClassAtView getters. initData asks the presenter to
 * load the user's current voice, the gender list, subject matters, languages and dialects, and the
 * toolbar button calls saveVoiceTypes.
 */
package com.torbetix.ai.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.MyClassAtPter;
import com.torbetix.ai.ui.activity.view.IMyClassAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class MyClassActivity extends BaseActivity<IMyClassAtView, MyClassAtPter>
    implements IMyClassAtView {
  RecyclerView rvMyClass;
  RecyclerView rvSix;
  RecyclerView rvTheme;
  RecyclerView rvLanguages;
  RecyclerView rvDialect;
  Button btnEdit;

  @Override
  protected MyClassAtPter createPresenter() {
    return new MyClassAtPter(this);
  }

  @Override
  public void initData() {
    mPresenter.initUserVoice();

    mPresenter.initGenderList();

    mPresenter.loadSubjectMatters();

    mPresenter.loadLanguages();

    mPresenter.loadDialects();

  }

  @Override
  public void initListener() {
    btnEdit.setOnClickListener(v -> mPresenter.saveVoiceTypes());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_class;
  }

  @Override
  public void initView() {
    setToolbarTitle("定制我的分类");
    btnEdit.setVisibility(View.VISIBLE);
    btnEdit.setText("确定搜索");
  }

  /**
   * Each getter hands the presenter a fixed RecyclerView. The presenter, not the activity, decides
   * their adapters and contents.
   */
  @Override
  public RecyclerView getDialectList() {
    return rvDialect;
  }

  /**
   * The gender list is the view held in rvSix, and getSubjectMatterList returns rvTheme.
   */
  @Override
  public RecyclerView getGenderList() {
    return rvSix;
  }

  @Override
  public RecyclerView getChosenList() {
    return rvMyClass;
  }

  @Override
  public RecyclerView getLanguageList() {
    return rvLanguages;
  }

  @Override
  public RecyclerView getSubjectMatterList() {
    return rvTheme;
  }
}
