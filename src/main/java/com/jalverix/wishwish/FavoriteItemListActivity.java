/*
 * Lists the favourite items read by Utils.getFavoriteItemList through a FavoriteItemAdapter.
 * Tapping a row returns RESULT_OK with that item's name as item_name, and the right button
 * cancels.
 */
package com.jalverix.wishwish;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalverix.wishwish.component.FavoriteItemAdapter;

import java.util.ArrayList;

public class FavoriteItemListActivity extends ListActivity {

    private Button mOKButton;
    private Button mCancelButton;

    private ListView mListView;

    private FavoriteItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_item_list);

        ArrayList<FavoriteItem> favoriteItemList = Utils.getFavoriteItemList(getContentResolver());
        // A null result becomes an empty list, so the adapter always gets a list.
        if (favoriteItemList == null) {
            favoriteItemList = new ArrayList<FavoriteItem>();
        }
        mAdapter = new FavoriteItemAdapter(this, favoriteItemList);

        mOKButton = (Button) findViewById(R.id.left);
        // The left button is hidden; a row tap is the only way to return a choice.
        mOKButton.setVisibility(View.GONE);

        mCancelButton = (Button) findViewById(R.id.right);
        mCancelButton.setOnClickListener(mSoftkeyClickListener);

        mListView = getListView();
        mListView.setAdapter(mAdapter);
    }

    private View.OnClickListener mSoftkeyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The listener is attached only to the cancel button, so this branch always runs
            // before finish.
            if (view == mCancelButton) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

    };

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A new intent is used, so only item_name goes back to the caller.
        Intent intent = new Intent();
        intent.putExtra("item_name", ((FavoriteItem) mAdapter.getItem(position)).mName);
        setResult(RESULT_OK, intent);
        finish();
    }

}
