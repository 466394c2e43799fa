/*
 * Searchable, letter-indexed list of countries with their codes, which returns the picked entry to
 * the caller. onCreate runs initView, then setListener, then getCountryList. That order matters
 * because getCountryList uses the parser, translator, comparator, list and adapter that initView
 * creates. getCountryList fills the list from a string array chosen by locale, sorts it once, and
 * pushes it to the adapter. Typing re-filters from the full list, and the side bar jumps to the
 * first row for a letter. Tapping a row sends its name and number back with result code 10 and
 * finishes.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braralor.meshlamp.views.countryView.CountrySortAdapter;
import com.braralor.meshlamp.views.countryView.SideBar;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.CharacterParserUtil;
import unnamed.CountryChangeUtil;
import unnamed.NamedDevice;
import unnamed.PinyinComparator;
import unnamed.StatusBarUtil;

public class CountryActivity extends BaseActivity {

    public String TAG = "CountryActivity";
    private ListView country_lv_countryList;
    private EditText country_edt_search;
    private ImageView country_iv_clearText;
    private SideBar sideBar;
    private TextView dialog;
    private CountrySortAdapter adapter;
    private List<NamedDevice> mAllCountryList;
    private CountryChangeUtil countryChangeUtil;
    private CharacterParserUtil characterParserUtil;

    private PinyinComparator pinyinComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        StatusBarUtil.setStatusBarColor(CountryActivity.this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        setListener();
        getCountryList();
    }

    private void getCountryList() {
        String[] countryList;

        // Any default locale whose string contains "zh" (for example zh_CN) loads the Chinese
        // array. Every other locale loads the English one.
        if (Locale.getDefault().toString().contains("zh")) {
            countryList = getResources().getStringArray(R.array.country_code_list_ch);
        } else {
            countryList = getResources().getStringArray(R.array.country_code_list_en);
        }

        for (int i = 0, size = countryList.length; i < size; i++) {
            String countryStr = countryList[i];
            // Each entry must hold a '*' separating the name from the code, or temp[1] throws. The
            // regex needs "\\*" because * is a metacharacter. For example, "A*1" gives name "A"
            // and code "1".
            String[] temp = countryStr.split("\\*");
            String chinese = temp[0];
            String code = temp[1];
            String pinyin = characterParserUtil.toPinyin(chinese);

            NamedDevice country = new NamedDevice(chinese, code, pinyin);
            // The label is translated from the pinyin first. Only if that returns null is the raw
            // name translated.
            String en = countryChangeUtil.translate(pinyin);
            if(en== null){
                en = countryChangeUtil.translate(chinese);
            }

            country.label = en;

            mAllCountryList.add(country);
        }
        // Sorting once after all entries are added avoids re-sorting per insert. updateListView
        // then shows the complete list.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
        Log.e(TAG, "changdu" + mAllCountryList.size());
    }

    private void initView() {
        country_edt_search = (EditText) findViewById(R.id.country_et_search);
        country_lv_countryList = (ListView) findViewById(R.id.country_lv_list);
        country_iv_clearText = (ImageView) findViewById(R.id.country_iv_cleartext);
        findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog = (TextView) findViewById(R.id.country_dialog);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);

        mAllCountryList = new ArrayList<>();

        pinyinComparator = new PinyinComparator();
        countryChangeUtil = new CountryChangeUtil();
        characterParserUtil = new CharacterParserUtil();

        Collections.sort(mAllCountryList, pinyinComparator);

        // The adapter starts with the still-empty list. getCountryList fills that list later and
        // refreshes the adapter through updateListView.
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }

    private void setListener() {
        country_iv_clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which hides the clear icon and shows
                // the full list. The sort and update that follow restore the full order as well.
                country_edt_search.setText("");
                Collections.sort(mAllCountryList, pinyinComparator);
                adapter.updateListView(mAllCountryList);
            }
        });

        country_edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = country_edt_search.getText().toString();
                if (content.equals("")) {
                    country_iv_clearText.setVisibility(View.INVISIBLE);
                } else {
                    country_iv_clearText.setVisibility(View.VISIBLE);
                }

                // Filtering always starts from the full list, not from the previous result, so
                // deleting characters widens the matches again. The cast requires filter to return
                // an ArrayList.
                if (content.length() > 0) {
                    List<NamedDevice> filterList = countryChangeUtil.filter(content, mAllCountryList);
                    adapter.updateListView((ArrayList<NamedDevice>) filterList);
                } else {
                    adapter.updateListView(mAllCountryList);
                }

                // Scrolls back to the first row after every change, so the view never points past
                // a shorter list.
                country_lv_countryList.setSelection(0);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses the first character of the touched letter. A result of -1 means no row for
                // that section, and the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });

        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = country_edt_search.getText().toString();
                String countryName;
                String countryNumber;

                // position indexes the displayed rows. With search text present, the filter is run
                // again to find that row, which relies on filter returning the same order as the
                // list on screen.
                if (content.length() > 0) {
                    List<NamedDevice> filterList = countryChangeUtil.filter(content, mAllCountryList);
                    countryName = filterList.get(position).name;
                    countryNumber = filterList.get(position).number;
                } else {
                    countryName = mAllCountryList.get(position).name;
                    countryNumber = mAllCountryList.get(position).number;
                }

                // The intent only carries the extras back through setResult. Its target class is
                // not started here.
                Intent intent = new Intent();
                intent.setClass(CountryActivity.this, MainActivity.class);
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                CountryActivity.this.setResult(10, intent);
                Log.e(TAG, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                CountryActivity.this.finish();
            }
        });
    }
}
