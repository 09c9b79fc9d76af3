/*
 * Abstract base exposing a public string array of property values.
 */
package MG.Engin.J2ME;

public abstract class MGProperty
{
    public String[] property;

}
