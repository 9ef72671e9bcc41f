/*
 * Serves as the hub for the slide show screens. Every child fragment and dialog gets this fragment
 * as its target, with a request code naming the pending action and, when a list is involved, a
 * callerData Bundle holding its id. Dialogs ask it for listeners, each built lazily once and
 * holding a reference back here, and those handlers call back for queries, toasts, navigation and
 * shared state. That state is the selection callback for move, copy and delete, plus the items and
 * listener of an import waiting for its destination list.
 */
package com.valrerex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.download.ProgressCounter;
import com.app.download.StepCallback;
import com.app.download.StepScheduler;

import info.slice82cut.soediv.R;

import java.util.List;

public class SlideShowMasterFragment extends Fragment implements
		ActionHandlerProvider, 
		ListPickerListenerProvider,
		PlaylistItemListenerFactory,
		DeleteConfirmListenerProvider,
		ImageListActionsProvider,
		PlaylistNameDialogCallbackProvider {

    private BrowserActionHandler itemActionHandler;
    private ImageListActions listActionHandler;
    private DeleteConfirmListener dialogResultHandler;
    private ListPickerListener listPickerHandler;
    private PlaylistNameDialogCallback textInputHandler;
    private SelectionHandler selectionHandler;

    /**
     * Set by ItemActionHandler before a dialog shows and cleared by finishPending. At most one
     * item action waits at a time, and a new action overwrites an unfinished one.
     */
    private SelectionCallback pendingCompletion;

	/**
	 * Each provider method builds its handler on the first request and returns that same instance
	 * afterwards. The handlers keep no state of their own beyond this fragment.
	 */
	@Override
	public PlaylistNameDialogCallback createNameCallback(PlaylistNameDialog dialog) {
		if (textInputHandler == null) {
			textInputHandler = new TextInputHandler(this);
		}
		return textInputHandler;
	}

	@Override
	public ListPickerListener getListener(ListPickerDialog dialog) {
		if (listPickerHandler == null) {
			listPickerHandler = new ListPickerHandler(this);
		}
		return listPickerHandler;
	}

	@Override
	public DeleteConfirmListener getListener(DeleteConfirmDialog dialog) {
		if (dialogResultHandler == null) {
			dialogResultHandler = new DialogResultListener(this);
		}
		return dialogResultHandler;
	}

	@Override
	public ImageListActions getImageActions(ImageListFragment fragment) {
		if (listActionHandler == null) {
			listActionHandler = new ListActionHandler(this);
		}
		return listActionHandler;
	}

	@Override
	public BrowserActionHandler getActionHandler(SlideShowBrowserFragment browser) {
		if (itemActionHandler == null) {
			itemActionHandler = new ItemActionHandler(this);
		}
		return itemActionHandler;
	}

	@Override
	public PlaylistItemListener createItemListener(ImageImporterFragment importer) {
		if (selectionHandler == null) {
			selectionHandler = new SelectionHandler(this);
		}
		return selectionHandler;
	}

	
	
	
    public static SlideShowMasterFragment newInstance() {
        SlideShowMasterFragment f = new SlideShowMasterFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    final Navigator getNavigator() {
        // The hosting activity must implement NavigatorProvider, or the cast throws
        // ClassCastException.
        return ((NavigatorProvider)getActivity()).navigatorFor(this);
    }

	Cursor queryOtherLists(long excludeId) {
		// Returns the id and name of every list except excludeId. For example, 5 gives the
		// selection "_id != ?" with the argument "5".
		return SlideShowProviderUtil.queryLists(getContext(),
				new String[]{ "_id", "name" },
				"_id != ?",
				new String[]{ String.valueOf(excludeId)});
	}
    
    public ImageImporterFragment newImporterFragment() {
        ImageImporterFragment fragment = ImageImporterFragment.newInstance();
        
        // Request code -1 and no callerData leave the importer without a list, so SelectionHandler
        // will ask where the imported images go.
        fragment.setTargetFragment(this, -1);
        return fragment;
    }
    
    <T extends Fragment> T withDefaultTarget(T fragment) {
        return setTarget(fragment, 0);
    }
    
    <T extends Fragment> T setTarget(T fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        return fragment;
    }
    
    <T extends Fragment> T withTargetAndList(T fragment, int requestCode, long listId) {
    	// The fragment must already have an arguments Bundle, since callerData is put into it. A
    	// new callerData Bundle replaces any earlier one, so a second call keeps only the latest
    	// list id.
    	Fragment f = setTarget(fragment, requestCode);
    	Bundle data = new Bundle();
    	data.putLong("listId", listId);
		f.getArguments().putBundle("callerData", data);
    	return (T) f;
    }

    <T extends Fragment> T withListId(T fragment, long listId) {
        // Request code 0 is a default; callers needing a specific code, as with createListDialog's
        // result, set it again afterwards.
        return withTargetAndList(fragment, 0, listId);
    }

    // Asks for a new list name when there is no other list to choose from, otherwise offers the list picker.
    DialogFragment createListDialog(long listId, Bundle args) {
    	Cursor c = queryOtherLists(listId);
    	boolean isListEmpty = !c.moveToFirst();
    	// The cursor only tells whether any other list exists, and it is closed before the dialog
    	// is built.
    	c.close();
    	
    	DialogFragment f;
    	if (isListEmpty) {
    		f = PlaylistNameDialog.newInstance(args);
    	} else {
    		f = ListPickerDialog.newInstance(true, args);
    	}
    	// The dialog keeps the source list id, which ListPickerHandler uses both to exclude that
    	// list and as the move source.
    	return withListId(f, listId);
    }
    
    public ImageListFragment newListFragment() {
        return setTarget(ImageListFragment.newInstance(), 0);
    }
    
    public Context getContext() {
        // The activity serves as the context, so this is null while the fragment is not attached.
        return getActivity();
    }

	String getQuantityString(int resId, int quantity) {
		// The quantity both picks the plural form and is the single format argument; for example,
		// 3 selects the form for 3 and fills it with 3.
		return formatQuantityText(resId, quantity, quantity);
	}

	String formatQuantityText(int resId, int quantity, Object ... formatArgs) {
		return getResources().getQuantityString(resId, quantity, formatArgs);
	}

	final CharSequence getQuantityCharSequence(int resId, int quantity) {
		return getResources().getQuantityText(resId, quantity);
	}

    void showToast(int resId) {
    	// Resource id 0 means there is no message, so nothing is shown.
    	if (resId != 0) {
    		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    	}
    }

	void showToastText(CharSequence text) {
    	// Null or empty text shows no toast.
    	if (!TextUtils.isEmpty(text)) {
    		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    	}
	}
	
	void setCompletionCallback(SelectionCallback completion) {
		this.pendingCompletion = completion;
	}
	
	void finishPending(boolean changed) {
		SelectionCallback comp = this.pendingCompletion;
		// Cleared before the call, so the callback runs at most once even if finishPending is
		// called again.
		this.pendingCompletion = null;
		if (comp != null) {
			comp.onSelectionChanged(changed);
		}
	}

	
	long getListIdArg(Fragment fragment) {
		Bundle args = fragment.getArguments();
		if (args != null) {
			args = args.getBundle("callerData");
		}
		long listId = -1;
		if (args != null) {
			// A missing level (the arguments, callerData or listId) yields -1, which callers read
			// as meaning no list.
			listId = args.getLong("listId", -1);
		}
		return listId;
	}

	
	// Item import
    
	List<ThumbnailInfo> pendingItems;
	/**
	 * These fields hold an import while the user picks or names its destination list.
	 * SelectionHandler sets them and startPendingImport consumes them.
	 */
	ThumbnailInfoListener pendingCallback;

	void startPendingImport(long listId) {
		List<ThumbnailInfo> items = this.pendingItems;
		ThumbnailInfoListener callback = this.pendingCallback;
		// Cleared first so a later call cannot import the same items twice. The items must be
		// non-null, because runImport reads their size.
		this.pendingItems = null;
		this.pendingCallback = null;
		runImport(listId, items, callback);
	}
    
	void runImport(final long listId, final List<ThumbnailInfo> items, final ThumbnailInfoListener listener) {
		// step to start process: show progress bar and set up task for each index
		final ImageStore imageStorage = new ImageStore(getContext());

		View dialogContent = View.inflate(getActivity(), R.layout.playlist__dialog_import_progress, null);
		
		// The dialog is not cancelable, so Back cannot close it; only the cancel button or the
		// task's dismiss does.
		AlertDialog importBox = new AlertDialog.Builder(getActivity())
		.setCancelable(false)
		.setView(dialogContent)
		.create();
		
		TextView header = (TextView) dialogContent.findViewById(R.id.title);
		TextView progressView = (TextView) dialogContent.findViewById(R.id.progressText);
		ProgressBar progressBar = (ProgressBar) dialogContent.findViewById(R.id.progressBar);
		
		final ImportProgressTask task = new ImportProgressTask(getActivity(),
				importBox, header, progressView, progressBar) {
			@Override
			protected CharSequence buildMessage(int numItems) {
				return getString(R.string.slideshow__importing_);
			}
		};

		// The counter has one step per item. For each index the scheduler imports that item and
		// reports the result through callback.onStepDone.
		ProgressCounter runner = new ProgressCounter(items.size(), new StepScheduler() {
			@Override
			public void schedule(final int index, final StepCallback callback) {
				final ThumbnailInfo file = items.get(index);
				ImportParams params = imageStorage.newImportParams(file.dataUri);
				imageStorage.importImage(null, params, new ImportCallback() {
					@Override
					public void onImported(long imageId) {
						// A negative image id means the import failed. The step then counts as
						// unsuccessful, and the item is neither added to the list nor passed to
						// the listener.
						if (imageId >= 0) {
							SlideShowProviderUtil.addImages(getContext(), listId, new long[]{ imageId });
							// The image joins the list before its step is reported, so counted
							// successes are already in the list.
							callback.onStepDone(index, true);
							listener.onInfoLoaded(file);
						} else {
							callback.onStepDone(index, false);
						}
					}
				});
			}
		});
		
		task.setTracker(runner);
		
		dialogContent.findViewById(R.id.cancelButton)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					task.cancel();
				}
			});

		// The task is wired as the listener and the dialog is shown before start(), so progress
		// has a display from the first step.
		runner.setListener(task);
		importBox.show();
		runner.start();
	}
}
