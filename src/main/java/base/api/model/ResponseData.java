package base.api.model;

import java.util.Date;

/** The time stamp ("meta.updated") of a movie list response. */
public class ResponseData {
	public final Date updated;

	public ResponseData(Date updated) {
		this.updated = updated;
	}
}
