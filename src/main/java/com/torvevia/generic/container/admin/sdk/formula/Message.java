package com.torvevia.generic.container.admin.sdk.formula;

/**
 * The message of an alerter, handed with its formula to the formula engine.
 */
public class Message
{
  private String _text = null;

  public Message(String text)
  {
    _text = text;
  }

  public String getText()
  {
    return _text;
  }

  public String toString()
  {
    return _text;
  }
}
