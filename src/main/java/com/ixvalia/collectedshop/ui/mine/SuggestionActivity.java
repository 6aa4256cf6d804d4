/*
 * Lets the user type feedback and send it. The activity watches its own text field: each edit
 * copies the text into mSuggestion, enables submit only for non-empty text, and updates the
 * counter shown against 120. Submit sends mSuggestion to the server. A return value of 1 shows a
 * thank-you dialog, 6 opens login, and any other value shows the server's error text. The
 * toolbar's back image finishes the activity.
 */
package com.ixvalia.collectedshop.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class SuggestionActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.iv_toolbar_left) ImageView mIvToolbarLeft;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.et_suggestion) EditText mEtSuggestion;
    @BindView(R.id.tv_suggestion_count) TextView mTvSuggestionCount;
    @BindView(R.id.btn_suggestion_submit) Button mBtnSuggestionSubmit;
    private Unbinder mUnbinder;
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;

    /**
     * Holds the field's latest text. It stays null until the first edit, because only
     * afterTextChanged assigns it.
     */
    private String mSuggestion;
    private ActivityUtils mActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        // Empty default title; the visible title comes from mTvToolbarTitle on the next line.
        mToolbar.setTitle("");
        mTvToolbarTitle.setText(R.string.suggestion);
        setSupportActionBar(mToolbar);
        // Makes the toolbar's left image visible with the back icon; clicking it finishes the
        // activity.
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        // Registering the activity as the watcher routes every edit to afterTextChanged.
        mEtSuggestion.addTextChangedListener(this);
    }

    @OnClick({R.id.btn_suggestion_submit, R.id.iv_toolbar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_suggestion_submit:
                submitSuggestion();
                break;
            case R.id.iv_toolbar_left:
                finish();
                break;
        }
    }

    private void submitSuggestion() {
        // Sends the text captured by the last afterTextChanged rather than reading the field
        // again.
        CollectedShopClient.getInstance().submitSuggestion(mSuggestion)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        SimpleResponse simpleResponse =
                                new Gson().fromJson(response, SimpleResponse.class);

                        switch (simpleResponse.getReturnValue()) {
                            case 1:
                                AlertDialog suggestionDialog = new AlertDialog.Builder(SuggestionActivity.this)
                                        .setTitle("")
                                        .setMessage("谢谢您的反馈~")
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only closes the dialog; the activity stays open
                                                // and the text stays in the field.
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                suggestionDialog.show();
                                break;
                            // As in MineFragment, return value 6 sends the user to login.
                            case 6:
                                mActivityUtils.startLoginActivity();
                                break;
                            default:
                                mActivityUtils.showToast(simpleResponse.getError());
                                break;

                        }
                    }
                });
    }

    /**
     * Left empty because only the final text matters; afterTextChanged does all the work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        mSuggestion = mEtSuggestion.getText().toString();
        // TextUtils.isEmpty is true for "", so clearing the field disables submit again.
        // Whitespace-only text still enables it.
        mBtnSuggestionSubmit.setEnabled(!TextUtils.isEmpty(mSuggestion));
        // Example: after typing "hello" the counter reads 5/120.
        mTvSuggestionCount.setText(mSuggestion.length()+"/120");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls the bound views; mUnbinder is then cleared.
        mUnbinder.unbind();
        mUnbinder = null;
    }
}
