package unnamed;

/**
 * No-op base; subclasses override only the callbacks they need.
 */
public class StringListener {

  public void onMessageOne(String v){

  }

  public void onMessageTwo(String v){

  }

  public void onMessageThree(String v){

  }
}
