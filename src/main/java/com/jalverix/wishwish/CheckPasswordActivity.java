/*
 * Text-password version of the same lock flow. req_job chooses between setting a new password,
 * entered and then confirmed in the one EditText and saved through SharedDataStore when both
 * match, and checking one with SecurityManager.isCorrectPassword. Every entry passes
 * validatePassword first. Success returns RESULT_OK with result_from set to SCREEN_LOCK_PASSWORD,
 * and the left button cancels.
 */
package com.jalverix.wishwish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalverix.wishwish.utils.SharedDataStore;

public class CheckPasswordActivity extends Activity {

    /**
     * Steps of the JOB_NEW flow; mCurrentStep starts at 0, the enter step.
     */
    private static final int NEW_STEP_ENTER = 0;
    private static final int NEW_STEP_CONFIRM = 1;

    private EditText mPasswordEditText;

    private Button mOKButton;
    private Button mCancelButton;

    private TextView mTitle;

    private String mPassword;
    private String mConfirmPassword;

    private int mCurrentJob;
    private int mCurrentStep;

    private SharedDataStore mSharedDataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_password_layout);

        // -1 is the default when no job extra was passed.
        mCurrentJob = getIntent().getIntExtra("req_job", -1);
        if (mCurrentJob == -1) {
            finish();
        }

        mSharedDataStore = SharedDataStore.getInstance(this);

        mOKButton = (Button) findViewById(R.id.right);
        mCancelButton = (Button) findViewById(R.id.left);
        mTitle = (TextView) findViewById(R.id.title);
        mPasswordEditText = (EditText) findViewById(R.id.password);

        mOKButton.setText(R.string.ok);
        mCancelButton.setText(R.string.cancel);
        mOKButton.setOnClickListener(mButtonClickListener);
        mCancelButton.setOnClickListener(mButtonClickListener);
    }

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int buttonId = view.getId();

            switch (buttonId) {
                case R.id.right:
                    if (mCurrentJob == WishWish.JOB_NEW) {
                        if (mCurrentStep == NEW_STEP_ENTER) {
                            mPassword = mPasswordEditText.getText().toString();
                            // If validation fails, validatePassword shows the toast and the step
                            // stays at ENTER with the text kept.
                            if (validatePassword(mPassword)) {
                                mTitle.setText(R.string.confirm_the_password);
                                // The field is cleared so the same EditText can take the
                                // confirmation.
                                mPasswordEditText.setText("");
                                mCurrentStep = NEW_STEP_CONFIRM;
                            }
                        } else {
                            mConfirmPassword = mPasswordEditText.getText().toString();
                            if (validatePassword(mConfirmPassword)) {
                                // On a mismatch the wrong_password toast is shown and the step
                                // stays at CONFIRM.
                                if (mConfirmPassword.equals(mPassword)) {
                                    mSharedDataStore.savePassword(mConfirmPassword);
                                    // Reuses the launching intent, so the caller's extras come
                                    // back along with result_from.
                                    Intent intent = getIntent();
                                    intent.putExtra("result_from", WishWish.SCREEN_LOCK_PASSWORD);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(CheckPasswordActivity.this,
                                            R.string.wrong_password,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (mCurrentJob == WishWish.JOB_CHECK) {
                        mPassword = mPasswordEditText.getText().toString();
                        if (validatePassword(mPassword)) {
                            if (com.jalverix.wishwish.security.SecurityManager.isCorrectPassword(CheckPasswordActivity.this, mPassword)) {
                                Intent intent = getIntent();
                                intent.putExtra("result_from", WishWish.SCREEN_LOCK_PASSWORD);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(CheckPasswordActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                case R.id.left:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * An empty value and one shorter than WishWish.MINIMUM_PASSWORD_LENGTH each show their own
     * toast and return false; anything else returns true.
     */
    private boolean validatePassword(String password) {
        boolean ret = true;
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(CheckPasswordActivity.this, R.string.entered_value_empty, Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (password.length() < WishWish.MINIMUM_PASSWORD_LENGTH) {
            Toast.makeText(CheckPasswordActivity.this, R.string.password_must_contain_4_character, Toast.LENGTH_SHORT).show();
            ret = false;
        }

        return ret;
    }

}
