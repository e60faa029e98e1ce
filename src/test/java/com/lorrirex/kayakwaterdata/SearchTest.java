/*
 * Exercises SearchUSGSGaugeList from the edit screen: choose a state and text, tap search, read
 * the result rows, then pick one and feed its result back into GaugeEdit. It also covers keeping a
 * picked gauge across the edit screen's restart, the autocomplete fed by Recommender, and
 * Recommender itself.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Spinner positions for all states and for KY.
	 */
	private static final int ALL = 0, KY = 17;

	/** The add screen, as the main screen's add button opens it. */
	private static GaugeEdit addScreen() throws Exception {
		Activity main = App.launch().get();
		main.findViewById(R.id.addButton).performClick();
		return App.next(main, GaugeEdit.class).get();
	}

	private static SearchUSGSGaugeList open(GaugeEdit e) {
		e.findViewById(R.id.searchIcon).performClick();
		return App.next(e, SearchUSGSGaugeList.class).get();
	}

	/** Searches and returns the rows shown, each "state|stream". */
	private static String[] search(SearchUSGSGaugeList s, int state, String text) {
		((Spinner) s.findViewById(R.id.searchState)).setSelection(state);
		((TextView) s.findViewById(R.id.searchText)).setText(text);
		s.findViewById(R.id.searchIcon).performClick();
		// idle delivers the rows the search posts.
		App.idle();
		ListView list = s.findViewById(R.id.searchResults);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			View v = list.getAdapter().getView(i, null, list);
			rows[i] = ((TextView) v.findViewById(R.id.state)).getText() + "|" + ((TextView) v.findViewById(R.id.streamName)).getText();
		}
		return rows;
	}

	/** Picks the first row and hands the result back to the edit screen. */
	private static void pickFirst(SearchUSGSGaugeList s, GaugeEdit e) {
		ListView list = s.findViewById(R.id.searchResults);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(s.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(e).getNextStartedActivityForResult();
		// Robolectric records the search screen's result but does not deliver it, so it is handed
		// to the edit screen's onActivityResult here.
		shadowOf(e).receiveResult(request.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	@Test
	public void searchFindsGaugesByStateAndNameAndFillsTheEditForm() throws Exception {
		GaugeEdit e = addScreen();
		SearchUSGSGaugeList s = open(e);

		TreeSet<String> states = new TreeSet<>();
		for (String row : search(s, ALL, "river"))
			states.add(row.substring(0, row.indexOf('|')));
		assertEquals("[GA, IN, KY, TN, WV]", states.toString());
		// A search with no match gives one row, with a blank state and a message as its stream
		// name.
		assertArrayEquals(new String[] { "|No Results Found" }, search(s, ALL, "no such stream"));
		assertArrayEquals(new String[] { "KY|ELKHORN CREEK NEAR FRANKFORT, KY" }, search(s, KY, "elkhorn"));

		pickFirst(s, e);
		assertEquals("03289500", App.text(e, R.id.editGaugeIdField));
		// The picked name is lowercased, and the short name is its first six characters, so
		// "elkhorn" becomes "elkhor".
		assertEquals("elkhorn creek near frankfort, ky", App.text(e, R.id.editNameField));
		assertEquals("elkhor", App.text(e, R.id.editShortNameField));

		// The state spinner reopens on the last state searched.
		assertEquals(KY, ((Spinner) open(e).findViewById(R.id.searchState)).getSelectedItemPosition());
	}

	@Test
	public void aPickedGaugeStaysInTheFormWhenTheEditScreenResumes() throws Exception {
		ActivityController<GaugeDetailViewActivity> d = App.detail(App.launch().get().findViewById(R.id.main_list), 2);
		d.get().findViewById(R.id.detailEditButton).performClick();
		ActivityController<GaugeEdit> edit = App.next(d.get(), GaugeEdit.class);
		SearchUSGSGaugeList s = open(edit.get());
		// The edit screen is stopped while the search runs, as it would be behind it.
		edit.pause().stop();
		search(s, KY, "elkhorn");
		pickFirst(s, edit.get());
		// On restart the form keeps the picked id rather than reloading the stored gauge from row
		// 2.
		edit.restart().resume();
		assertEquals("03289500|elkhor", App.text(edit.get(), R.id.editGaugeIdField) + "|" + App.text(edit.get(), R.id.editShortNameField));
	}

	@Test
	public void typingAPrefixSuggestsTheWordsThatStartWithIt() throws Exception {
		AutoCompleteTextView text = open(addScreen()).findViewById(R.id.searchText);
		ArrayAdapter<?> words = (ArrayAdapter<?>) text.getAdapter();
		text.setText("CR");
		// Polls up to 200 times at 10 ms, so the check does not depend on when the suggestions
		// arrive.
		for (int i = 0; i < 200 && words.getCount() != 1; i++) {
			Thread.sleep(10);
			App.idle();
		}
		assertEquals(1, words.getCount());
		assertEquals("CREEK", words.getItem(0));
	}

	@Test
	public void recommenderGivesEveryWordWithThePrefixOrNull() {
		Recommender r = new Recommender(App.context());
		assertArrayEquals(new String[] { "CREEK" }, r.getRecommendations("CR"));
		// Order is not fixed, so the words are sorted before comparing.
		String[] c = r.getRecommendations("C");
		Arrays.sort(c);
		assertArrayEquals(new String[] { "CHATTOOGA", "CLAYTON", "CLOUD", "CREEK", "CUMBERLAND" }, c);
		// Returns null, not an empty array, when no word has the prefix.
		assertNull(r.getRecommendations("QQ"));
	}
}
