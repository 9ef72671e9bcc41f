package com.c.a.a.splash;

import com.daldavel.scheduler.SplashPresenter;

public class AdController {
  final BaseAdActivity activity;

  public AdController(BaseAdActivity baseAdActivity) {
    super();

    activity = baseAdActivity;
  }

  private BaseAdActivity getActivity() {
    return activity;
  }

  public void present(SplashPresenter presenter) {
    activity.getTiming().setPresenter(presenter);
    presenter.start(getActivity().getTiming());
  }
}
