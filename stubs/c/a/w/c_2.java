// Stand-in for the UI framework's XMLParser (obfuscated c.a.w.c_2), event mode: g(Reader) reads lenient
// XML/HTML markup and calls the callbacks a subclass overrides: v(tag) on an opening tag (false skips the
// tag's content), b(tag, attribute, value) for each attribute after it, w(text) for text between tags,
// f(tag) on a closing tag (also right after an empty tag such as <br> or <x/>), m(...) on a markup error.
package c.a.w;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class c_2
{
	/** HTML tags that never take a closing tag */
	private static final Set<String> EMPTY_TAGS = new HashSet<>(Arrays.asList("br", "hr", "img", "input", "meta",
			"link", "area", "base", "col", "param"));

	/** errorId passed to m(..) for markup that cannot be read */
	public static final int ERROR_MALFORMED = 1;

	private String text;
	private int pos;

	/** eventParser(Reader): reads everything and calls the callbacks in document order */
	public void g(Reader reader) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) != -1)
		{
			sb.append(buf, 0, n);
		}
		text = sb.toString();
		pos = 0;
		Deque<String> open = new ArrayDeque<>();
		while (pos < text.length())
		{
			int lt = text.indexOf('<', pos);
			if (lt < 0)
			{
				emitText(text.substring(pos));
				break;
			}
			if (lt > pos)
			{
				emitText(text.substring(pos, lt));
			}
			pos = lt;
			if (text.startsWith("<!--", pos))
			{
				int end = text.indexOf("-->", pos + 4);
				pos = end < 0 ? text.length() : end + 3;
				continue;
			}
			if (text.startsWith("<?", pos) || text.startsWith("<!", pos))
			{
				int end = text.indexOf('>', pos);
				pos = end < 0 ? text.length() : end + 1;
				continue;
			}
			int gt = findTagEnd(pos + 1);
			if (gt < 0)
			{
				m(ERROR_MALFORMED, null, null, null, "unterminated tag at " + pos);
				emitText(text.substring(pos));
				break;
			}
			String inner = text.substring(pos + 1, gt).trim();
			pos = gt + 1;
			if (inner.startsWith("/"))
			{
				String tag = inner.substring(1).trim();
				if (!open.isEmpty() && open.peek().equalsIgnoreCase(tag))
				{
					open.pop();
				}
				f(tag);
				continue;
			}
			boolean selfClosing = inner.endsWith("/");
			if (selfClosing)
			{
				inner = inner.substring(0, inner.length() - 1).trim();
			}
			int nameEnd = 0;
			while (nameEnd < inner.length() && !Character.isWhitespace(inner.charAt(nameEnd)))
			{
				nameEnd++;
			}
			String tag = inner.substring(0, nameEnd);
			if (tag.isEmpty())
			{
				m(ERROR_MALFORMED, null, null, null, "empty tag name");
				continue;
			}
			boolean process = v(tag);
			if (process)
			{
				parseAttributes(tag, inner.substring(nameEnd));
			}
			boolean empty = selfClosing || EMPTY_TAGS.contains(tag.toLowerCase());
			if (!process && !empty)
			{
				skipContent(tag);
				continue;
			}
			if (empty)
			{
				f(tag);
			}
			else
			{
				open.push(tag);
			}
		}
	}

	private int findTagEnd(int from)
	{
		char quote = 0;
		for (int i = from; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (quote != 0)
			{
				if (c == quote)
				{
					quote = 0;
				}
			}
			else if (c == '"' || c == '\'')
			{
				quote = c;
			}
			else if (c == '>')
			{
				return i;
			}
		}
		return -1;
	}

	/** skips up to and including the matching closing tag (nested tags of the same name counted) */
	private void skipContent(String tag)
	{
		int depth = 1;
		String lower = text.toLowerCase();
		String t = tag.toLowerCase();
		while (depth > 0)
		{
			int lt = lower.indexOf('<', pos);
			if (lt < 0)
			{
				pos = text.length();
				return;
			}
			int gt = findTagEnd(lt + 1);
			if (gt < 0)
			{
				pos = text.length();
				return;
			}
			String inner = lower.substring(lt + 1, gt).trim();
			if (inner.equals("/" + t) || inner.startsWith("/" + t + " "))
			{
				depth--;
			}
			else if ((inner.equals(t) || inner.startsWith(t + " ")) && !inner.endsWith("/"))
			{
				depth++;
			}
			pos = gt + 1;
		}
	}

	private void parseAttributes(String tag, String s)
	{
		int i = 0;
		int len = s.length();
		while (i < len)
		{
			while (i < len && Character.isWhitespace(s.charAt(i)))
			{
				i++;
			}
			int start = i;
			while (i < len && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '=')
			{
				i++;
			}
			if (i == start)
			{
				i++;
				continue;
			}
			String name = s.substring(start, i);
			while (i < len && Character.isWhitespace(s.charAt(i)))
			{
				i++;
			}
			String value = "";
			if (i < len && s.charAt(i) == '=')
			{
				i++;
				while (i < len && Character.isWhitespace(s.charAt(i)))
				{
					i++;
				}
				if (i < len && (s.charAt(i) == '"' || s.charAt(i) == '\''))
				{
					char q = s.charAt(i);
					int end = s.indexOf(q, i + 1);
					if (end < 0)
					{
						m(ERROR_MALFORMED, tag, name, null, "unterminated attribute value");
						end = len;
					}
					value = s.substring(i + 1, end);
					i = Math.min(end + 1, len);
				}
				else
				{
					int vs = i;
					while (i < len && !Character.isWhitespace(s.charAt(i)))
					{
						i++;
					}
					value = s.substring(vs, i);
				}
			}
			b(tag, name, decodeEntities(value));
		}
	}

	private void emitText(String raw)
	{
		if (raw.trim().isEmpty())
		{
			// whitespace between tags is not reported
			return;
		}
		w(decodeEntities(raw));
	}

	private static String decodeEntities(String s)
	{
		if (s.indexOf('&') < 0)
		{
			return s;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi > i && semi - i <= 10)
			{
				String ent = s.substring(i + 1, semi);
				String rep = null;
				switch (ent)
				{
				case "amp":
					rep = "&";
					break;
				case "lt":
					rep = "<";
					break;
				case "gt":
					rep = ">";
					break;
				case "quot":
					rep = "\"";
					break;
				case "apos":
					rep = "'";
					break;
				case "nbsp":
					rep = "\u00a0";
					break;
				default:
					try
					{
						if (ent.startsWith("#x") || ent.startsWith("#X"))
						{
							rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
						}
						else if (ent.startsWith("#"))
						{
							rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
						}
					}
					catch (IllegalArgumentException e)
					{
						rep = null;
					}
				}
				if (rep != null)
				{
					sb.append(rep);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/** startTag(tag): true to read the tag's attributes and content */
	protected boolean v(String tag)
	{
		return true;
	}

	/** endTag(tag) */
	protected void f(String tag)
	{
	}

	/** attribute(tag, attributeName, value) */
	protected void b(String tag, String attributeName, String value)
	{
	}

	/** textElement(text) */
	protected void w(String text)
	{
	}

	/** notifyError(errorId, tag, attribute, value, description) */
	protected void m(int errorId, String tag, String attribute, String value, String description)
	{
	}
}
