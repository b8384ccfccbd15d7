// Stand-in for the UI framework's SpanLabel (obfuscated c.a.f.l, a Container): a text that wraps over
// several lines, kept in an inner non-editable TextArea carrying the given text UIID.
package c.a.f;

public class l extends c.a.u.r
{
	private final c.a.u.y0 text;

	/** SpanLabel(text, textUIID) */
	public l(String txt, String textUIID)
	{
		super(c.a.u.j1.b_2.t(), "Container");
		text = new c.a.u.y0(txt);
		text.Q7(false);
		text.i6(textUIID);
		M6(text);
	}
}
