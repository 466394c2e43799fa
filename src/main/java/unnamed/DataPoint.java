/*
 * Event with a String id that also carries one payload of type A.
 */
package unnamed;

import com.telink.util.Event;

public class DataPoint<A> extends Event<String> {


  public A data;

  public DataPoint(Object sender, String id, A data) {
    super(sender, id);
    this.data = data;
  }


  public A getData(){
    return data;
  }
}
