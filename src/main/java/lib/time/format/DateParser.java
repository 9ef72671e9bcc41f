package lib.time.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import base.api.model.ResponseData;

/** Reads the "updated" time stamp of a movie list; null when it is missing or in none of the known forms. */
public class DateParser {
	private static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	public static ResponseData parse(String text) {
		if (text == null) {
			return null;
		}
		for (String format : FORMATS) {
			try {
				Date date = new SimpleDateFormat(format, Locale.US).parse(text);
				return new ResponseData(date);
			} catch (ParseException e) {
			}
		}
		return null;
	}
}
