/*
 * Mutable pair of a string tag and an arbitrary value; the constructor takes the tag first.
 */
package app.util;

public class TaggedValue
{
	public Object value;
	public String tag;

	
	public TaggedValue(String tag, Object value)
	{
		this.value = value;
		this.tag = tag;
	}
}
