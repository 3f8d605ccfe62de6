package app.clock.ui;

import android.content.Context;
import app.common.text.util.StringHelper;
import com.valrorix.clock.timer.theme.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static state plus describeOffset, which turns the gap between the device zone and a chosen zone
 * into a localized phrase.
 */
public class AppState {
	/**
	 * Left null here, unlike the three 40-element arrays below.
	 */
	public static long[] calendarMillis;
	/**
	 * Each of these arrays has 40 slots, indexes 0 to 39. describeOffset does not use them, and
	 * its zone indexes run to 147.
	 */
	public static String[] cachedStrings = new String[40];
	public static int[] alarmRepeatFlags = new int[40];
	public static boolean[] boolSlots = new boolean[40];
	public static boolean dirty;
	public static boolean initialized2;
	public static int counter;
	
	/**
	 * zoneIndex 0 to 147 selects a zone ID; any other value is treated as the device zone. Returns
	 * a phrase built from string resources, or "" when the two offsets are equal at this moment.
	 */
	public static String describeOffset(Context context, int zoneIndex) {
		// Neither format is used to format a date here; each only carries a TimeZone. format keeps
		// the device default zone, and formatFrom gets the chosen zone after the switch.
		SimpleDateFormat format = new SimpleDateFormat("ZZZZ", Locale.getDefault());
		SimpleDateFormat formatFrom = new SimpleDateFormat("ZZZZ", Locale.getDefault());
		// Index 91 resolves to this zone. When getUtcOffsetHours reports -2 for São Paulo, Buenos
		// Aires is used instead. Every matched index overwrites locationZone, and unmatched
		// indexes never read it because zoneSelected turns false.
		String defaultZone = getUtcOffsetHours("America/Sao_Paulo") == -2 ? "America/Argentina/Buenos_Aires" : "America/Sao_Paulo";
		String locationZone = defaultZone;
		// An unknown index leaves formatFrom on the device zone.
		boolean zoneSelected = true;
		switch (zoneIndex) {
		case 0:
			locationZone = "Europe/London";
			break;
		case 1:
			locationZone = "Europe/Dublin";
			break;
		case 2:
			locationZone = "Europe/Lisbon";
			break;
		case 3:
			locationZone = "Iceland";
			break;
		case 4:
			locationZone = "Africa/Casablanca";
			break;
		case 5:
			locationZone = "Europe/Berlin";
			break;
		case 6:
			locationZone = "Europe/Paris";
			break;
		case 7:
			locationZone = "Europe/Rome";
			break;
		case 8:
			locationZone = "Europe/Amsterdam";
			break;
		case 9:
			locationZone = "Europe/Brussels";
			break;
		case 10:
			locationZone = "Europe/Madrid";
			break;
		case 11:
			locationZone = "Europe/Warsaw";
			break;
		case 12:
			locationZone = "Europe/Vienna";
			break;
		case 13:
			locationZone = "Europe/Zurich";
			break;
		case 14:
			locationZone = "Europe/Oslo";
			break;
		case 15:
			locationZone = "Europe/Stockholm";
			break;
		case 16:
			locationZone = "Europe/Copenhagen";
			break;
		case 17:
			locationZone = "Europe/Prague";
			break;
		case 18:
			locationZone = "Europe/Budapest";
			break;
		case 19:
			locationZone = "Europe/Belgrade";
			break;
		case 20:
			locationZone = "Africa/Lagos";
			break;
		case 21:
			locationZone = "Africa/Kinshasa";
			break;
		case 22:
			locationZone = "Europe/Athens";
			break;
		case 23:
			locationZone = "Europe/Bucharest";
			break;
		case 24:
			locationZone = "Europe/Zagreb";
			break;
		case 25:
			locationZone = "Europe/Helsinki";
			break;
		case 26:
			locationZone = "Europe/Tallinn";
			break;
		case 27:
			locationZone = "Europe/Vilnius";
			break;
		case 28:
			locationZone = "Europe/Riga";
			break;
		case 29:
			locationZone = "Asia/Jerusalem";
			break;
		case 30:
			locationZone = "Europe/Kiev";
			break;
		case 31:
			locationZone = "Africa/Cairo";
			break;
		case 32:
			locationZone = "Africa/Johannesburg";
			break;
		case 33:
			locationZone = "Asia/Damascus";
			break;
		case 34:
			locationZone = "Asia/Amman";
			break;
		// "GMT+03" is a custom fixed-offset ID, read with the ordinary sign as UTC+3 with no
		// daylight saving. The Etc names further down use the opposite convention.
		case 35:
			locationZone = "GMT+03";
			break;
		case 36:
			locationZone = "Europe/Moscow";
			break;
		case 37:
			locationZone = "Asia/Baghdad";
			break;
		case 38:
			locationZone = "Asia/Riyadh";
			break;
		case 39:
			locationZone = "Europe/Minsk";
			break;
		case 40:
			locationZone = "Africa/Addis_Ababa";
			break;
		case 41:
			locationZone = "Africa/Nairobi";
			break;
		case 42:
			locationZone = "Asia/Tehran";
			break;
		case 43:
			locationZone = "Asia/Tbilisi";
			break;
		case 44:
			locationZone = "Asia/Baku";
			break;
		case 45:
			locationZone = "Asia/Dubai";
			break;
		case 46:
			locationZone = "Europe/Samara";
			break;
		case 47:
			locationZone = "Asia/Kabul";
			break;
		case 48:
			// The zone set here is set again after the switch, so index 48 ends up identical to
			// index 49.
			formatFrom.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
			// falls through
		case 49:
			locationZone = "Asia/Karachi";
			break;
		case 50:
			locationZone = "Asia/Tashkent";
			break;
		case 51:
			locationZone = "Asia/Ashgabat";
			break;
		case 52:
			locationZone = "Asia/Yekaterinburg";
			break;
		// Indexes 53 to 57 all map to Asia/Kolkata, and 66, 67, 69, 73 and 74 all map to
		// Asia/Shanghai. Within each group the returned text is the same.
		case 53:
			locationZone = "Asia/Kolkata";
			break;
		case 54:
			locationZone = "Asia/Kolkata";
			break;
		case 55:
			locationZone = "Asia/Kolkata";
			break;
		case 56:
			locationZone = "Asia/Kolkata";
			break;
		case 57:
			locationZone = "Asia/Kolkata";
			break;
		case 58:
			locationZone = "Asia/Almaty";
			break;
		case 59:
			locationZone = "Asia/Bishkek";
			break;
		case 60:
			locationZone = "Asia/Dhaka";
			break;
		case 61:
			locationZone = "Asia/Omsk";
			break;
		case 62:
			locationZone = "Asia/Jakarta";
			break;
		case 63:
			locationZone = "Asia/Bangkok";
			break;
		case 64:
			locationZone = "Asia/Krasnoyarsk";
			break;
		case 65:
			locationZone = "Asia/Ho_Chi_Minh";
			break;
		case 66:
			locationZone = "Asia/Shanghai";
			break;
		case 67:
			locationZone = "Asia/Shanghai";
			break;
		case 68:
			locationZone = "Asia/Taipei";
			break;
		case 69:
			locationZone = "Asia/Shanghai";
			break;
		case 70:
			locationZone = "Hongkong";
			break;
		case 71:
			locationZone = "Asia/Singapore";
			break;
		case 72:
			locationZone = "Asia/Kuala_Lumpur";
			break;
		case 73:
			locationZone = "Asia/Shanghai";
			break;
		case 74:
			locationZone = "Asia/Shanghai";
			break;
		case 75:
			locationZone = "Australia/Perth";
			break;
		case 76:
			locationZone = "Asia/Manila";
			break;
		case 77:
			locationZone = "Asia/Makassar";
			break;
		case 78:
			locationZone = "Asia/Irkutsk";
			break;
		case 79:
			locationZone = "Australia/Eucla";
			break;
		case 80:
			locationZone = "Asia/Tokyo";
			break;
		case 81:
			locationZone = "Asia/Seoul";
			break;
		case 82:
			locationZone = "Asia/Yakutsk";
			break;
		case 83:
			locationZone = "Australia/Darwin";
			break;
		case 84:
			locationZone = "Australia/Brisbane";
			break;
		case 85:
			locationZone = "Australia/Adelaide";
			break;
		case 86:
			locationZone = "Australia/Sydney";
			break;
		case 87:
			locationZone = "Australia/Melbourne";
			break;
		case 88:
			locationZone = "Atlantic/Canary";
			break;
		case 89:
			locationZone = "America/Argentina/Buenos_Aires";
			break;
		case 90:
			locationZone = "America/Montevideo";
			break;
		case 91:
			locationZone = defaultZone;
			break;
		case 92:
			locationZone = "America/St_Johns";
			break;
		case 93:
			locationZone = "America/Caracas";
			break;
		case 94:
			locationZone = "America/Santiago";
			break;
		case 95:
			locationZone = "America/La_Paz";
			break;
		case 96:
			locationZone = "America/Manaus";
			break;
		case 97:
			locationZone = "America/Halifax";
			break;
		case 98:
			locationZone = "America/Santo_Domingo";
			break;
		case 99:
			locationZone = "America/New_York";
			break;
		case 100:
			locationZone = "America/Lima";
			break;
		case 101:
			locationZone = "America/Toronto";
			break;
		case 102:
			locationZone = "America/Havana";
			break;
		case 103:
			locationZone = "America/Jamaica";
			break;
		case 104:
			locationZone = "America/Chicago";
			break;
		case 105:
			locationZone = "America/Winnipeg";
			break;
		case 106:
			locationZone = "America/Guatemala";
			break;
		case 107:
			locationZone = "America/Mexico_City";
			break;
		case 108:
			locationZone = "America/Costa_Rica";
			break;
		case 109:
			locationZone = "America/Phoenix";
			break;
		case 110:
			locationZone = "America/Edmonton";
			break;
		case 111:
			locationZone = "America/Hermosillo";
			break;
		case 112:
			locationZone = "America/Los_Angeles";
			break;
		case 113:
			locationZone = "America/Vancouver";
			break;
		case 114:
			locationZone = "America/Tijuana";
			break;
		case 115:
			locationZone = "America/Anchorage";
			break;
		case 116:
			locationZone = "Pacific/Tahiti";
			break;
		case 117:
			locationZone = "Pacific/Honolulu";
			break;
		case 118:
			locationZone = "Pacific/Guam";
			break;
		case 119:
			locationZone = "Pacific/Auckland";
			break;
		case 120:
			locationZone = "Pacific/Chatham";
			break;
		// The Etc/GMT names use the tz database's inverted sign. Etc/GMT-3 is three hours ahead of
		// UTC and Etc/GMT+3 three hours behind, so indexes 122–135 are east of UTC and 136–147
		// west.
		case 121:
			locationZone = "Etc/GMT+0";
			break;
		case 122:
			locationZone = "Etc/GMT-1";
			break;
		case 123:
			locationZone = "Etc/GMT-2";
			break;
		case 124:
			locationZone = "Etc/GMT-3";
			break;
		case 125:
			locationZone = "Etc/GMT-4";
			break;
		case 126:
			locationZone = "Etc/GMT-5";
			break;
		case 127:
			locationZone = "Etc/GMT-6";
			break;
		case 128:
			locationZone = "Etc/GMT-7";
			break;
		case 129:
			locationZone = "Etc/GMT-8";
			break;
		case 130:
			locationZone = "Etc/GMT-9";
			break;
		case 131:
			locationZone = "Etc/GMT-10";
			break;
		case 132:
			locationZone = "Etc/GMT-11";
			break;
		case 133:
			locationZone = "Etc/GMT-12";
			break;
		case 134:
			locationZone = "Etc/GMT-13";
			break;
		case 135:
			locationZone = "Etc/GMT-14";
			break;
		case 136:
			locationZone = "Etc/GMT+1";
			break;
		case 137:
			locationZone = "Etc/GMT+2";
			break;
		case 138:
			locationZone = "Etc/GMT+3";
			break;
		case 139:
			locationZone = "Etc/GMT+4";
			break;
		case 140:
			locationZone = "Etc/GMT+5";
			break;
		case 141:
			locationZone = "Etc/GMT+6";
			break;
		case 142:
			locationZone = "Etc/GMT+7";
			break;
		case 143:
			locationZone = "Etc/GMT+8";
			break;
		case 144:
			locationZone = "Etc/GMT+9";
			break;
		case 145:
			locationZone = "Etc/GMT+10";
			break;
		case 146:
			locationZone = "Etc/GMT+11";
			break;
		case 147:
			locationZone = "Etc/GMT+12";
			break;
		default:
			// Both formats then keep the device zone. The difference is zero, and every language
			// branch returns "".
			zoneSelected = false;
			break;
		}
		if (zoneSelected) {
			formatFrom.setTimeZone(TimeZone.getTimeZone(locationZone));
		}
		// Both offsets are read at the same instant, so daylight saving is applied to each zone as
		// it stands now. The text for a given index can change when either zone switches.
		long now = System.currentTimeMillis();
		// The sign is device offset minus target offset. Positive means the chosen zone is behind
		// the device and negative means it is ahead. For example, with the device on UTC+2 and
		// index 0 in winter (UTC+0), diffMs is 7,200,000, so the text says two hours behind.
		int diffMs = format.getTimeZone().getOffset(now) - formatFrom.getTimeZone().getOffset(now);
		// Integer division truncates toward zero, so hours and minutes always share the sign of
		// diffMs, and leftover seconds are dropped. For a device on UTC+0 and Asia/Kolkata
		// (UTC+5:30), diffMs is -19,800,000. That gives -5 hours here and -330 % 60 = -30 minutes
		// on the next line. A half-hour gap alone gives 0 hours and ±30 minutes.
		int diffHours = diffMs / (60 * 60 * 1000);
		int diffMin = (diffMs / (60 * 1000)) % 60;
		// Only the first two characters pick the wording, so "zh_TW" and "zh_CN" both take the
		// Chinese branch. Any language not listed below falls through to the default block at the
		// end.
		String langCode = Locale.getDefault().toString();

		// NOTE: ru is for Russian language.
		if (langCode.substring(0, 2).equals("ru")) {
			// Russian picks one of three hour forms by count: Single for exactly 1, upToFive for 2
			// to 4, and MoreThanFive for everything else, mirrored at -1 and -2 to -4 when ahead.
			// Minutes are added only when nonzero, and the direction word comes last.
			if (diffHours > 0) {
				if (Math.abs(diffMin) > 0) {
					if (diffHours == 1) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
						StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleSingle, sb, " ", diffMin, " ");
						return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
					} else {
						if (diffHours > 1 && diffHours < 5) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleupToFive, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
						}
					}
				} else {
					if (diffHours == 1) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
						return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleSingle, sb, " ", R.string.behind);
					} else {
						if (diffHours > 1 && diffHours < 5) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.behind);
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.behind);
						}
					}
				}
			} else {
				if (diffHours < 0) {
					if (Math.abs(diffMin) > 0) {
						if (diffHours == -1) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleSingle, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
						} else {
							if (diffHours < -1 && diffHours > -5) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleupToFive, sb, " ", diffMin, " ");
								return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", diffMin, " ");
								return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
							}
						}
					} else {
						if (diffHours == -1) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleSingle, sb, " ", R.string.ahead);
						} else {
							if (diffHours < -1 && diffHours > -5) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.ahead);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.ahead);
							}
						}
					}
				} else {
					// With no whole hours, minutes are shown as an absolute value, so the sign
					// appears only through the behind or ahead word.
					if (diffHours == 0) {
						if (diffMin > 0) {
							return StringHelper.finishPhrase(context, R.string.behind, new StringBuilder().append(
									String.valueOf(Math.abs(diffMin))).append(" ")
									.append(context.getString(R.string.minutes_plural_lower)).append(" "));
						} else {
							if (diffMin < 0) {
								return StringHelper.finishPhrase(context, R.string.ahead, new StringBuilder().append(
										String.valueOf(Math.abs(diffMin))).append(" ")
										.append(context.getString(R.string.minutes_plural_lower)).append(" "));
							}
						}
					}
				}
			}
			// Reached only when hours and minutes are both zero, meaning the zone shares the
			// device offset right now.
			return "";
		} else {
			// NOTE: it is for Italian locale.
			if (langCode.substring(0, 2).equals("it")) {
				// Italian leads with the direction word and then the hour count. The singular hour
				// unit is used only for exactly ±1, and minutes, when nonzero, follow the hour
				// unit.
				if (diffHours > 0) {
					if (Math.abs(diffMin) > 0) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
						if (diffHours == 1) {
							StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
							return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
						} else {
							StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
							return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
						}
					} else {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
						if (diffHours == 1) {
							return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
						} else {
							return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
						}
					}
				} else {
					if (diffHours < 0) {
						if (Math.abs(diffMin) > 0) {
							StringBuilder sb = new StringBuilder();
							if (diffHours == -1) {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							}
						} else {
							StringBuilder sb = new StringBuilder();
							if (diffHours == -1) {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
							} else {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
							}
						}
					} else {
						if (diffHours == 0) {
							if (diffMin > 0) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								if (diffMin < 0) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								}
							}
						}
					}
				}

				return "";
			} else {
				// NOTE: hu is for Hungarian language.
				if (langCode.substring(0, 2).equals("hu")) {
					// Same layout as Italian, except ": " follows the direction word instead of a
					// space.
					if (diffHours > 0) {
						if (Math.abs(diffMin) > 0) {
							if (diffHours == 1) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							}
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
							if (diffHours == 1) {
								return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
							} else {
								return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
							}
						}
					} else {
						if (diffHours < 0) {
							if (Math.abs(diffMin) > 0) {
								if (diffHours == -1) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								} else {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								}
							} else {
								StringBuilder sb = new StringBuilder();
								if (diffHours == -1) {
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
								} else {
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
								}
							}
						} else {
							if (diffHours == 0) {
								if (diffMin > 0) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								} else {
									if (diffMin < 0) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffMin, " ");
										return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
									}
								}
							}
						}
					}

					return "";
				} else {
					// NOTE: Language zh is Chinese.
					if (langCode.substring(0, 2).equals("zh")) {
						// Chinese puts the direction word first, then the hour count. The hour
						// unit is capitalized before the absolute minute count is appended, and
						// finishPhraseZh closes every phrase.
						if (diffHours > 0) {
							if (Math.abs(diffMin) > 0) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
								if (diffHours == 1) {
									return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
											sb.append(capitalize(context.getString(R.string.hour_singular_lower)))
											.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
								} else {
									return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
											sb.append(capitalize(context.getString(R.string.hours_plural_lower)))
											.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
								}
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
								if (diffHours == 1) {
									return StringHelper.finishPhraseZh(context, R.string.hour_singular_lower, sb);
								} else {
									return StringHelper.finishPhraseZh(context, R.string.hours_plural_lower, sb);
								}
							}
						} else {
							if (diffHours < 0) {
								if (Math.abs(diffMin) > 0) {
									StringBuilder sb = new StringBuilder();
									if (diffHours == -1) {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
												sb.append(capitalize(context.getString(R.string.hour_singular_lower)))
												.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
									} else {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
												sb.append(capitalize(context.getString(R.string.hours_plural_lower)))
												.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
									}
								} else {
									StringBuilder sb = new StringBuilder();
									if (diffHours == -1) {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.hour_singular_lower, sb);
									} else {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.hours_plural_lower, sb);
									}
								}
							} else {
								if (diffHours == 0) {
									if (diffMin > 0) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffMin, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower, sb);
									} else {
										if (diffMin < 0) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffMin, " ");
											return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower, sb);
										}
									}
								}
							}
						}

						return "";
					} else {
						// NOTE: ar is for Arabic language.
						if (langCode.substring(0, 2).equals("ar")) {
							// Arabic has three hour forms: singular for ±1, arabic_two_hours for
							// ±2, and plural otherwise. Minutes always take the plural resource.
							// Number and unit come first and the direction word last.
							if (diffHours > 0) {
								if (Math.abs(diffMin) > 0) {
									if (diffHours == 1) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
										StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
										return StringHelper.finishPhrase(context, R.string.behind, sb);
									} else {
										if (diffHours == 2) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										}
									}
								} else {
									StringBuilder sb = new StringBuilder();
									if (diffHours == 1) {
										StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
										return StringHelper.finishPhrase(context, R.string.behind, sb);
									} else {
										if (diffHours == 2) {
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										}
									}
								}
							} else {
								if (diffHours < 0) {
									if (Math.abs(diffMin) > 0) {
										if (diffHours == -1) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										} else {
											if (diffHours == -2) {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											} else {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											}
										}
									} else {
										// An exact -1 has already returned, so this test acts as
										// the rest of a three-way choice: -2 takes the dual form
										// and anything else the plural form.
										if (diffHours == -1) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										}
										if (diffHours == -2) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										} else {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										}
									}
								} else {
									if (diffHours == 0) {
										if (diffMin > 0) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											if (diffMin < 0) {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											}
										}
									}
								}
							}

							return "";
						} else {
							// NOTE: ja is for Japanese.
							if (langCode.substring(0, 2).equals("ja")) {
								// Japanese uses a leading sign instead of direction words. "- " is
								// used when the chosen zone is behind and "+ " when it is ahead.
								// The hour unit is always the plural resource, and the empty
								// separator joins number and unit directly.
								if (diffHours > 0) {
									if (Math.abs(diffMin) > 0) {
										StringBuilder sb = StringHelper.startBuilder("- ");
										StringHelper.appendNumberWithRes(diffHours, sb, "", context, R.string.hours_plural_lower, " ");
										return sb.append(formatNumber(Math.abs(diffMin))).append(" ")
												.append(context.getString(R.string.minutes_plural_lower)).append(" ").toString();
									} else {
										return StringHelper.startBuilder("- ").append(formatNumber(Math.abs(diffHours))).append("")
												.append(context.getString(R.string.hours_plural_lower)).toString();
									}
								} else {
									if (diffHours < 0) {
										if (Math.abs(diffMin) > 0) {
											StringBuilder sb = StringHelper.startBuilder("+ ");
											StringHelper.appendNumberWithRes(diffHours, sb, "", context, R.string.hours_plural_lower, " ");
											return sb.append(formatNumber(Math.abs(diffMin))).append(" ")
													.append(context.getString(R.string.minutes_plural_lower)).toString();
										} else {
											return StringHelper.startBuilder("+ ").append(formatNumber(Math.abs(diffHours))).append("")
													.append(context.getString(R.string.hours_plural_lower)).toString();
										}
									} else {
										if (diffHours == 0) {
											if (diffMin > 0) {
												return StringHelper.startBuilder("- ").append(formatNumber(Math.abs(diffMin))).append("")
														.append(context.getString(R.string.minutes_plural_lower)).toString();
											} else {
												if (diffMin < 0) {
													return StringHelper.startBuilder("+ ").append(formatNumber(Math.abs(diffMin))).append("")
															.append(context.getString(R.string.minutes_plural_lower)).toString();
												}
											}
										}
									}
								}
								// Reached only on a zero difference. Japanese never falls through
								// to the default block.
								return "";
							}
						}
					}
				}
			}
		}

		// NOTE: Default locale handled here.
		if (diffHours > 0) {
			if (Math.abs(diffMin) > 0) {
				StringBuilder sb = new StringBuilder();
				if (diffHours == 1) {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
					StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				} else {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
					StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				}
			} else {
				StringBuilder sb = new StringBuilder();
				if (diffHours == 1) {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				} else {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				}
			}
		} else {
			if (diffHours < 0) {
				if (Math.abs(diffMin) > 0) {
					StringBuilder sb = new StringBuilder();
					if (diffHours == -1) {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					} else {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					}
				} else {
					StringBuilder sb = new StringBuilder();
					if (diffHours == -1) {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					} else {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					}
				}
			} else {
				if (diffHours == 0) {
					if (diffMin > 0) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.behind, sb);
					} else {
						if (diffMin < 0) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
							return StringHelper.finishPhrase(context, R.string.ahead, sb);
						}
					}
				}
			}
		}

		// Reached only when the device and chosen zone share the same offset.
		return "";
	}
}
