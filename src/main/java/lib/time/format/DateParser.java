package lib.time.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import base.api.model.ResponseData;

/** Reads the "updated" time stamp of a movie list ("yyyy-MM-dd HH:mm:ss"); null when it is missing or unreadable. */
public class DateParser {

	public static ResponseData parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new ResponseData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text));
		} catch (ParseException e) {
			return null;
		}
	}
}
