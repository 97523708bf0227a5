/*
 * Four-digit PIN screen driven by the req_job extra. For WishWish.JOB_NEW it asks for the PIN
 * twice and saves it through SharedDataStore once both entries match. For JOB_CHECK it verifies
 * the PIN with SecurityManager.isCorrectPassword. Digits come from a NumericKeypadAdapter grid
 * whose keys call mNumberClickListener, which masks each box with "*" and keeps the real digit in
 * mNumberArray. getEnteredNumber joins the digits once all four boxes are filled. Success returns
 * RESULT_OK with result_from set to SCREEN_LOCK_NUMBER, and the left button returns
 * RESULT_CANCELED.
 */
package com.jalverix.wishwish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalverix.wishwish.component.NumericKeypadAdapter;
import com.jalverix.wishwish.utils.SharedDataStore;

public class CheckNumberActivity extends Activity {

    /**
     * Steps of the JOB_NEW flow; mCurrentStep starts at 0, the enter step.
     */
    private static final int NEW_STEP_ENTER = 0;
    private static final int NEW_STEP_CONFIRM = 1;

    private Button mOKButton;
    private Button mCancelButton;
    private TextView mTitle;

    private GridView mKeypadGridView;

    private String mNumber;
    private String mConfirmNumber;

    private int mCurrentJob;
    private int mCurrentStep;

    private SharedDataStore mSharedDataStore;

    /**
     * Parallel arrays: each box shows only "*", while the digit at the same index is kept in
     * mNumberArray.
     */
    EditText mNumberEditTextArray[];
    String mNumberArray[];

    /**
     * Index of the next box to fill, from 0 to 4; 4 means all boxes are full.
     */
    private int mCurrentNumberIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_number_layout);
        // -1 is the default when the caller passed no job.
        mCurrentJob = getIntent().getIntExtra("req_job", -1);
        if (mCurrentJob == -1) {
            finish();
        }

        mKeypadGridView = (GridView) findViewById(R.id.numeric_keypad);
        mKeypadGridView.setAdapter(new NumericKeypadAdapter(this,
                mNumberClickListener));

        mSharedDataStore = SharedDataStore.getInstance(this);

        mOKButton = (Button) findViewById(R.id.right);
        mCancelButton = (Button) findViewById(R.id.left);
        mTitle = (TextView) findViewById(R.id.title);

        mNumberEditTextArray = new EditText[4];
        mNumberEditTextArray[0] = (EditText) findViewById(R.id.number_first);
        mNumberEditTextArray[1] = (EditText) findViewById(R.id.number_second);
        mNumberEditTextArray[2] = (EditText) findViewById(R.id.number_third);
        mNumberEditTextArray[3] = (EditText) findViewById(R.id.number_fourth);

        mNumberArray = new String[4];

        setupNumberEditText();

        mOKButton.setText(R.string.ok);
        mCancelButton.setText(R.string.cancel);
        mOKButton.setOnClickListener(mButtonClickListener);
        mCancelButton.setOnClickListener(mButtonClickListener);
    }

    /**
     * The cursor is hidden because digits are entered only through the keypad grid.
     */
    private void setupNumberEditText() {
        for (int i = 0; i < 4; i++) {
            mNumberEditTextArray[i].setCursorVisible(false);
        }
    }

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int buttonId = view.getId();

            switch (buttonId) {
                case R.id.right:
                    if (mCurrentJob == WishWish.JOB_NEW) {
                        if (mCurrentStep == NEW_STEP_ENTER) {
                            // Null means a box was empty; getEnteredNumber has already shown a
                            // toast, so the step stays at ENTER.
                            mNumber = getEnteredNumber();
                            if (mNumber != null) {
                                mTitle.setText(R.string.confirm_the_password);
                                clearNumberEditText();
                                mCurrentStep = NEW_STEP_CONFIRM;
                            }
                        } else {
                            mConfirmNumber = getEnteredNumber();
                            if (mConfirmNumber != null) {
                                // On a mismatch the step stays at CONFIRM and the boxes are not
                                // cleared, so the user corrects the entry with backspace.
                                if (mConfirmNumber.equals(mNumber)) {
                                    mSharedDataStore.savePassword(mConfirmNumber);
                                    // Reuses the launching intent, so the caller gets its own
                                    // extras back together with result_from.
                                    Intent intent = getIntent();
                                    intent.putExtra("result_from", WishWish.SCREEN_LOCK_NUMBER);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(CheckNumberActivity.this, R.string.number_do_not_matched, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (mCurrentJob == WishWish.JOB_CHECK) {
                        mNumber = getEnteredNumber();
                        if (mNumber != null) {
                            if (com.jalverix.wishwish.security.SecurityManager.isCorrectPassword(CheckNumberActivity.this, mNumber)) {
                                Intent intent = getIntent();
                                intent.putExtra("result_from", WishWish.SCREEN_LOCK_NUMBER);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(CheckNumberActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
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

    private View.OnClickListener mNumberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each key's tag is its digit value, apart from the backspace key.
            int numberTag = (Integer) view.getTag();
            // Tag 10 is the delete key
            if (numberTag == WishWish.KEYPAD_BACKSPACE) {
                // Backspace at index 0 does nothing. With two digits entered the index is 2, and
                // backspace clears box 1 and sets the index to 1.
                if (mCurrentNumberIndex > 0) {
                    mCurrentNumberIndex--;
                    mNumberEditTextArray[mCurrentNumberIndex].setText("");
                    mNumberArray[mCurrentNumberIndex] = "";
                }
            } else {
                // Once four digits are in, further digit keys are ignored.
                if (mCurrentNumberIndex < 4) {
                    mNumberEditTextArray[mCurrentNumberIndex].setText("*");
                    mNumberArray[mCurrentNumberIndex] = String.valueOf(numberTag);
                    mCurrentNumberIndex++;
                }
            }
        }

    };

    /**
     * Checks the boxes in order and stops at the first empty one, which gets focus. With keys 7,
     * 3, 0, 9 the result is "7309".
     */
    private String getEnteredNumber() {
        String numbers[] = new String[4];
        int emptyPosition = -1;
        for (int i = 0; i < 4; i++) {
            numbers[i] = mNumberEditTextArray[i].getText().toString();
            if (TextUtils.isEmpty(numbers[i])) {
                emptyPosition = i;
                break;
            }
        }
        if (emptyPosition == -1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                builder.append(mNumberArray[i]);
            }
            return builder.toString();
        } else {
            Toast.makeText(CheckNumberActivity.this, R.string.there_is_empty_field,
                    Toast.LENGTH_SHORT).show();
            mNumberEditTextArray[emptyPosition].requestFocus();
            return null;
        }
    }

    /**
     * Resetting the index to 0 makes the next key press fill the first box again.
     */
    private void clearNumberEditText() {
        for (int i = 0; i < 4; i++) {
            mNumberEditTextArray[i].setText("");
        }
        mCurrentNumberIndex = 0;
        mNumberEditTextArray[0].requestFocus();
    }

}
