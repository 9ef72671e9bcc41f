/*
 * Lists activities that resolve a given intent and pass an ActivityMatcher, up to a count.
 * findActivities clamps the count, collectActivities gathers into a list through an
 * ActivityFilter, and visitActivities walks the PackageManager results until that filter returns
 * false.
 */
package com.c.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class LauncherResolver {
	/**
	 * Shared MAIN/LAUNCHER intent that callers can pass as the query; the resolver itself queries
	 * whichever intent it was given.
	 */
	public static final Intent launcherIntent = new Intent();  
		  
	static {  
	    launcherIntent.setAction(Intent.ACTION_MAIN);  
	    launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
	}  
		  
	private Context context;  
	private ActivityMatcher matcher;  
	private Intent intent;  
		  
	private LauncherResolver() {  
	}
		  
	public LauncherResolver(Context context, Intent intent, ActivityMatcher matcher) {  
	    this.context = context;  
	    this.intent  = intent; 
	    this.matcher = matcher;  
	}
		  
	// Stops at the first matching activity that the filter declines.
	private void visitActivities(ActivityFilter filter) {  
	    PackageManager pm = context.getPackageManager();  
	    List<ResolveInfo> resolves =  
	        pm.queryIntentActivities(intent, 0);
		  
	    if(resolves != null) {  
	        for(ResolveInfo resolve : resolves) { 
	            ActivityInfo activity = resolve.activityInfo;  
	            // Non-matching activities are skipped without reaching the filter.
	            if (matcher.matches(activity) && ! filter.matches(activity)) {
	                break;  
	            }  
	        }  
	    }  
	}
		  
	private List<ActivityInfo> collectActivities(final int max) {  
		final ArrayList<ActivityInfo> collection = new ArrayList<ActivityInfo>();  
		if(max != 0) {  
	        visitActivities(new ActivityFilter() {			
				@Override public boolean matches(ActivityInfo info) {
		            collection.add(info);  
		            // Returns false once the list is full: with max 2, the second match is added
		            // and the walk stops before a third.
		            return collection.size() < max;
		        }  
	        });  
		}  
		return collection;  
	}  
		  
	public ActivityInfo findFirstActivity() {  
	    List<ActivityInfo> now = findActivities(1);  
	    return now.size() > 0 ? now.get(0) : null;  
	}  
		  
	public List<ActivityInfo> findActivities(int max) {  
		// Zero or negative counts become 0, which returns an empty list without querying the
		// PackageManager.
		return collectActivities(max <= 0 ? 0 : max);
	}
}
