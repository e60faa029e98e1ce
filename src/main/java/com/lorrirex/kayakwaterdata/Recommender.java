/*
 * Suggests words from the raw words resource that start with a typed prefix. The constructor reads
 * the resource into wordList in file order. getRecommendations binary-searches that array for any
 * entry whose prefix equals the input, then makeResultList scans outward from the hit to gather
 * its neighbours. The search uses case-sensitive String.compareTo, so it finds matches reliably
 * only when the file is sorted in that order.
 */
package com.lorrirex.kayakwaterdata;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class Recommender{
	
	Context context;
	
	String[] wordList;
	
	public Recommender( Context context ){
		this.context = context;
		loadWordRecommendations();	
	}
	
	private void loadWordRecommendations(){
		try ( InputStream is = context.getResources().openRawResource(R.raw.words);
				BufferedReader r = new BufferedReader( new InputStreamReader( is ) ) ) {
			String line;
			// One slot per line of the words resource, in file order.
			LinkedList<String> words = new LinkedList<String>();
			while ( ( line = r.readLine() ) != null ){
				words.add( line );
			}
			wordList = words.toArray( new String[ words.size() ] );
		} catch ( Exception e ){
			Toast.makeText( context, "Error loading recommendation list.", Toast.LENGTH_LONG ).show();
		}
	}
	
	public String[] getRecommendations( String s ){
		String[] r = performSearch( s, 0, wordList.length - 1 );
		return r;
	}
	
	private String[] performSearch( String s, int min, int max ){
		String[] ss = null;
		int i;
		// Midpoint of the current range, e.g. min 0 and max 3 give 1.
		int radix = ( (max-min)/2 ) + min;
		if ( min > max ){
			Toast.makeText( context, "Nothing", Toast.LENGTH_LONG ).show();
			ss = null; // nothing found
		} else {
			String c = wordList[radix];
			// Only longer entries are cut to the input's length; a shorter entry such as "ka" is
			// compared whole against "kay" and never counts as a match.
			if ( s.length() < c.length() ){
				c = c.substring( 0, s.length());
			}
			i = s.compareTo( c );
			if ( i < 0 ){ // search was lower in the list
				ss = performSearch( s, min, radix-1 );
			} else if ( i > 0 ) { // search was higher in the list
				ss = performSearch( s, radix+1, max );
			} else { // found it
				// Example: with words kay, kayak, kayaks, lake and input "kay", index 1 matches
				// and the result is kayak, kayaks, kay.
				ss = makeResultList( s, radix );
			}
		}
		return ss;
	}
	
	private String[] makeResultList( String s, int radix ){
		int i = radix;
		boolean notDone = true;
		String w;
		LinkedList<String> l = new LinkedList<String>();
		
		while ( notDone ){
			w = wordList[i];
			if ( w.length() > s.length() ){
				w = w.substring( 0, s.length() );
			}
			if ( w.equals( s )){
				l.add( wordList[i] );
			} else {
				notDone = false;
			}
			i++;
			if ( i >= wordList.length ){
				notDone = false;
			}
		}
		
		// The backward pass adds earlier matches nearest first, so those come out in reverse file
		// order after the forward ones.
		i = radix - 1;
		notDone = i >= 0;
		
		while ( notDone ){
			w = wordList[i];
			if ( w.length() > s.length() ){
				w = w.substring( 0, s.length() );
			}
			if ( w.equals( s )){
				l.add( wordList[i] );
			} else {
				notDone = false;
			}
			i--;
			if ( i < 0 ){
				notDone = false;
			}
		}
		
		return l.toArray( new String[ l.size() ] );
	}

}
