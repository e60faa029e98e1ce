/*
 * Lets the user search bundled per-state gauge lists by stream name and hands the chosen gauge
 * back to the activity that started this one. The search button calls searchInBackground, which
 * saves the spinner choice, shows a progress dialog and runs search on a worker thread. search
 * scans one raw file or every raw file through searchFile and swaps in a fresh results list, and
 * onPostExecute then rebinds the list view to that list. The static searchResults list is shared
 * by the click handler, the adapter and the search, and it outlives each activity instance, so
 * earlier results reappear. A tapped row is returned as a five-string extra and the activity
 * finishes.
 */
package com.lorrirex.kayakwaterdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class SearchUSGSGaugeList extends Activity {

	Context context;
	/**
	 * One raw resource per state, assumed to follow the order of the spinner's entries after its
	 * first; search maps spinner position p > 0 to files[p - 1], so position 3 opens R.raw.ar, and
	 * reordering this array or the stateList array breaks that mapping.
	 */
	static int[] files = new int[] { R.raw.ak, R.raw.al, R.raw.ar, R.raw.az, R.raw.ca, R.raw.co, R.raw.ct, R.raw.de,
			R.raw.fl, R.raw.ga, R.raw.hi, R.raw.ia, R.raw.id, R.raw.il, R.raw.in, R.raw.ks, R.raw.ky, R.raw.la,
			R.raw.ma, R.raw.md, R.raw.me, R.raw.mi, R.raw.mn, R.raw.mo, R.raw.ms, R.raw.mt, R.raw.nc, R.raw.nd,
			R.raw.ne, R.raw.nh, R.raw.nj, R.raw.nm, R.raw.nv, R.raw.ny, R.raw.oh, R.raw.ok, R.raw.or, R.raw.pa,
			R.raw.ri, R.raw.sc, R.raw.sd, R.raw.tn, R.raw.tx, R.raw.ut, R.raw.va, R.raw.vt, R.raw.wa, R.raw.wi,
			R.raw.wv, R.raw.wy };
	/**
	 * Static, so results outlive the activity instance; search replaces the whole list rather than
	 * changing it in place, so any adapter built on an older list must be rebuilt.
	 */
	static LinkedList<SearchResults> searchResults = null;
	ArrayAdapter<SearchResults> adapter;
	String[] wordList;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgauges);
		// Only the first creation allocates the list; later creations show whatever the previous
		// search left.
		if (searchResults == null) {
			searchResults = new LinkedList<SearchResults>();
		}
		adapter = new ResultsAdapter<SearchResults>(this, searchResults);
		ListView lv = (ListView) findViewById(R.id.searchResults);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Pass the information to the calling activity and return.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The extra's order is id, stream name, longitude, latitude, state, so callers
				// must read index 2 as longitude and index 3 as latitude; tapping the "No Results
				// Found" placeholder returns its id "0" like any other row.
				String[] result = new String[5];
				SearchResults r = searchResults.get(position);
				result[0] = r.id;
				result[1] = r.streamName;
				result[2] = r.longitude;
				result[3] = r.latitude;
				result[4] = r.state;
				Intent resultIntent = new Intent();
				resultIntent.putExtra("searchresults", result);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});

		final View searchButton = findViewById(R.id.searchIcon);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchInBackground();
				return;
			}
		});

		loadWordRecommendations();
		AutoCompleteTextView atv = (AutoCompleteTextView) findViewById(R.id.searchText);

		// This local adapter feeds word suggestions to the text box and is separate from the
		// results adapter field.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.recommendationlist, R.id.recommendationListItem,
				wordList);
		atv.setAdapter(adapter);
		atv.setImeActionLabel("Search", KeyEvent.KEYCODE_ENTER);
		Spinner s = (Spinner) findViewById(R.id.searchState);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.stateList, R.layout.spinner);
		s.setAdapter(adapter2);
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		// Position 1 is used on the first run; position 0 makes search scan every file.
		int selectedIndex = sharedPref.getInt("searchStateIndex",1);
		s.setSelection(selectedIndex);
	}

	// Load the recommendations list from the raw resources file.
	private void loadWordRecommendations() {
		try (InputStream is = context.getResources().openRawResource(R.raw.words);
				BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
			// One slot per line of the words resource.
			LinkedList<String> words = new LinkedList<String>();
			String line;
			while((line = r.readLine()) != null) {
				words.add(line);
			}
			// If reading fails, wordList stays null and the catch only reports the error.
			wordList = words.toArray(new String[words.size()]);
		} catch (Exception e) {
			Toast.makeText(context, "Error loading recommendation list.",
					Toast.LENGTH_LONG).show();
			Log.e("Error", e.toString());
		}

	}

	public void hideSoftKeyboard() {
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	// Spawn an async task to perform the search to allow the UI to stay responsive.
	private void searchInBackground() {
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		Spinner s = (Spinner) findViewById(R.id.searchState);
		// Saved before the task starts, so the next onCreate restores this choice even if the
		// search fails.
		editor.putInt("searchStateIndex", s.getSelectedItemPosition());
		editor.commit();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(SearchUSGSGaugeList.this);
				progressDialog.setTitle("Searching...");
				progressDialog.setMessage("Please wait.");
				// The dialog stays up until onPostExecute dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				hideSoftKeyboard();
				// The query is upper-cased and searchFile compares with a case-sensitive contains,
				// so it matches only names whose text appears in upper case in the files.
				String searchText = ((TextView) findViewById(R.id.searchText)).getText().toString().toUpperCase();
				Spinner s = (Spinner) findViewById(R.id.searchState);
				int state = s.getSelectedItemPosition();
				search(searchText,state);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				if(progressDialog != null) progressDialog.dismiss();
				// An empty list gets a single placeholder row; if search threw, searchResults
				// still holds the previous list, which gets a placeholder only if it was empty.
				if(searchResults.size() == 0) {
					SearchResults sr = new SearchResults();
					sr.latitude = "0";
					sr.longitude = "0";
					sr.state = "";
					sr.id = "0";
					sr.streamName = "No Results Found";
					searchResults.add(sr);
				}
				ListView lv = (ListView) findViewById(R.id.searchResults);
				// A new adapter is needed because search assigned a new list object, and the old
				// adapter still wraps the previous one.
				ResultsAdapter<SearchResults> ad2 = new ResultsAdapter<SearchResults>(SearchUSGSGaugeList.this, searchResults);
				lv.setAdapter(ad2);
				ad2.notifyDataSetChanged();
				adapter = ad2;
			}
			
		};
		task.execute((Void[])null);
	}

	// The master search method.  Iterates through all state files if the state is zero (all) or
	// calls searchFile for just the selected state otherwise.
	private void search(String searchString, int state) {
		try {
			// Matches collect in a new list that replaces searchResults only after every file is
			// read, so a failure partway leaves the previous results in place.
			LinkedList<SearchResults> results = new LinkedList<SearchResults>();
			if(state > 0) {
				InputStream is = getResources().openRawResource(files[state-1]);
				searchFile(searchString,is,results);
			} else {
				// Position 0 scans all 50 files in array order, so results come out grouped by
				// file.
				for(int i = 0; i < files.length; i++) {
					InputStream is = getResources().openRawResource(files[i]);
					searchFile(searchString,is,results);
				}
			}
			searchResults = results;
		} catch(Exception e) {
			// search runs in the background task, and a toast is shown from the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "Error Performing Search.", Toast.LENGTH_LONG).show();
				}
			});
			Log.e("Error", e.toString());
		}
	}

	// Open a file of gages and return all gages matching the search string.
	private void searchFile(String searchString, InputStream is, LinkedList<SearchResults> results) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		String line;
		while((line = r.readLine()) != null) {
			// Only lines that split into exactly 8 tab-separated columns are used: 0 is the id, 1
			// the stream name, 3 latitude, 4 longitude and 7 a numeric state code.
			String[] columns = line.split("\\t");
			if(columns.length == 8) {
				// An empty query matches every 8-column row, because contains("") is always true.
				if(columns[1].contains(searchString)){
					SearchResults sr = new SearchResults();
					sr.id = columns[0];
					sr.streamName = columns[1];
					sr.latitude = columns[3];
					sr.longitude = columns[4];
					int sc = -1;
					try {
						sc = Integer.parseInt(columns[7]);
					} catch (Exception e) {
						//Do nothing and leave sc = -1, which maps to ? in the StateCodes class.
					}
					// Example: column 7 "48" becomes "TX"; a code StateCodes does not list also
					// gives "?".
					sr.state = StateCodes.getAbbr(sc);
					results.add(sr);
				}
			}
		}
		r.close();
		is.close();
	}

	// USGS Gauge data.
	class SearchResults {
		/**
		 * All fields hold text exactly as read from the file columns; only the state code is
		 * converted.
		 */
		String id;
		String state;
		String streamName;
		String longitude;
		String latitude;
	};

	// Custom array adapter for search results.
	class ResultsAdapter<SearchResultsT> extends ArrayAdapter<SearchResultsT> {		
		public ResultsAdapter(Context context, List<SearchResultsT> objects) {
			super(context,R.layout.searchresultslayout, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows come from the activity's static searchResults rather than this adapter's own
			// items, so both must be the same list, as both call sites ensure; each call inflates
			// a new row instead of reusing convertView.
			if(position < searchResults.size()) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v;
				v = inflater.inflate(R.layout.searchresultslayout, parent, false);
				TextView stateView = (TextView) v.findViewById(R.id.state);
				stateView.setText(searchResults.get(position).state);
				TextView streamView = (TextView) v.findViewById(R.id.streamName);
				streamView.setText(searchResults.get(position).streamName);
				return v;
			} else {
				return convertView;
			}
		}
	}
}
