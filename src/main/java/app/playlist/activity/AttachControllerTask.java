package app.playlist.activity;

class AttachControllerTask implements Runnable
{
	final VideoPlayLifecycle lifecycle;
	
	AttachControllerTask(VideoPlayLifecycle lifecycle)
	{
		this.lifecycle = lifecycle;
	}
	
	@Override
	public void run()
	{
		if(lifecycle.activity.mediaController != null)
		{
		    lifecycle.activity.mediaPlayerController.attachController(lifecycle.activity.mediaController);
		    
		    lifecycle.activity.mediaController.show();
		    lifecycle.activity.videoView.setOnTouchListener(lifecycle.activity.touchListener);
		    
		    lifecycle.activity.mediaController.setEnabled(true);
		}
	}
}
