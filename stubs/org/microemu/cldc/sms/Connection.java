/*
 * Stand-in for the phone's SMS network. It takes the place of the empty connection in
 * microemu-jsr-120 (the project's classes come first on the class path): Connector.open("sms://...")
 * gives this connection, and send writes each message's address and text to standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection
{
  private String address;

  public javax.microedition.io.Connection open(String name) throws IOException
  {
    this.address = name;
    return this;
  }

  public Message newMessage(String type)
  {
    return newMessage(type, this.address);
  }

  public Message newMessage(String type, String address)
  {
    Text message = new Text();
    message.setAddress(address);
    return message;
  }

  public int numberOfSegments(Message message)
  {
    return 1;
  }

  public Message receive() throws IOException
  {
    throw new IOException("this network only sends");
  }

  public void send(Message message) throws IOException
  {
    System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage)message).getPayloadText());
  }

  public void setMessageListener(MessageListener listener)
  {
  }

  public void close()
  {
  }

  private static class Text implements TextMessage
  {
    private String address;
    private String text;

    public String getAddress()
    {
      return this.address;
    }

    public void setAddress(String address)
    {
      this.address = address;
    }

    public Date getTimestamp()
    {
      return null;
    }

    public String getPayloadText()
    {
      return this.text;
    }

    public void setPayloadText(String text)
    {
      this.text = text;
    }
  }
}
