/*
 * Extends SearchView so its internal text field feeds itself. Each non-empty edit queues a
 * JsonArrayRequest on the app's shared Volley queue, and the response's second element fills the
 * suggestions list behind a fresh ArrayAdapter. Tapping a suggestion copies it into the query and
 * submits it.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * SearchView that sends a suggestion request on each text change and shows the returned strings in
 * its dropdown while the field is focused in the focused window. The system property
 * "thumbnail.suggest.url" replaces the suggestion service's address.
 */
public class AutoCompleteSearchView extends SearchView implements TextWatcher {

    /**
     * The SearchView's inner text field, found by the support-library id search_src_text.
     */
    public SearchView.SearchAutoComplete searchAutoComplete;
    /**
     * Reused across responses: it is cleared and refilled each time, then wrapped in a new
     * adapter.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    public Context context;
    /**
     * Holds the last tapped suggestion, set only by the item click listener.
     */
    public String chosenSuggestion;

    public AutoCompleteSearchView(Context context,AttributeSet attrs) {
        super(context,attrs);
        setSearch(context);
    }

    private void setSearch(Context context) {
        this.context = context;
        // Works because the SearchView constructor has already inflated its child views before
        // setSearch runs.
        searchAutoComplete =  findViewById(R.id.search_src_text);
        searchAutoComplete.addTextChangedListener(this);
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AutoCompleteSearchView.this.chosenSuggestion = (String) adapterView.getItemAtPosition(position);
                // The watcher is removed while setQuery writes the text, so that write queues no
                // suggestion request. It is added back right after, and submit=true fires the
                // query submit.
                AutoCompleteSearchView.this.searchAutoComplete.removeTextChangedListener(AutoCompleteSearchView.this);
                AutoCompleteSearchView.this.setQuery(AutoCompleteSearchView.this.chosenSuggestion, true);
                AutoCompleteSearchView.this.searchAutoComplete.addTextChangedListener(AutoCompleteSearchView.this);
            }
        });
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Null or empty text sends nothing, so clearing the field leaves the old suggestions in
        // place.
        if (!(charSequence == null || TextUtils.isEmpty(charSequence))) {
            StringBuilder stringBuilder = new StringBuilder();
            // For example, typing "cat tv" builds "...search?client=firefox&q=cat%20tv", because
            // Uri.encode turns the space into %20.
            stringBuilder.append(System.getProperty("thumbnail.suggest.url", "https://suggestqueries.google.com/complete/search") + "?client=firefox&q=");
            stringBuilder.append(Uri.encode(charSequence.toString()));
            // Every keystroke queues its own request on the shared queue.
            AppMainApplication.getInstance().getRequestQueue().add(new JsonArrayRequest(stringBuilder.toString(), new Response.Listener<JSONArray>() {
                public void onResponse(JSONArray response) {
                    try {
                        // Index 1 is read as the array of strings. For example, ["cat",["cat
                        // videos","cat toy"]] yields two suggestions.
                        JSONArray  suggestionArray = response.getJSONArray(1);
                        AutoCompleteSearchView.this.suggestions.clear();
                        for (int i = 0; i < suggestionArray.length(); i++) {
                            AutoCompleteSearchView.this.suggestions.add(suggestionArray.getString(i));
                        }
                        AutoCompleteSearchView.this.searchAutoComplete.setAdapter(new ArrayAdapter(AutoCompleteSearchView.this.context, R.layout.list_item_layout, R.id.list_item_textview, AutoCompleteSearchView.this.suggestions));
                        // The dropdown appears only with results and while both the field and its
                        // window have focus, so a late reply after the user leaves shows nothing.
                        if (!AutoCompleteSearchView.this.suggestions.isEmpty() && AutoCompleteSearchView.this.searchAutoComplete.hasFocus() && AutoCompleteSearchView.this.searchAutoComplete.hasWindowFocus()) AutoCompleteSearchView.this.searchAutoComplete.showDropDown();
                    } catch (Exception e) {
                        // A malformed reply is logged and passed to ExceptionReporter, and the
                        // dropdown keeps its earlier adapter.
                        Log.e("Exception", e.getMessage());
                        ExceptionReporter.report(e, "Exception");
                    }
                }
            }, new Response.ErrorListener() {
                // Request failures are ignored, and earlier suggestions stay.
                public void onErrorResponse(VolleyError volleyError) {
                }
            }));
        }
    }

    public void afterTextChanged(Editable editable) {
    }

}
