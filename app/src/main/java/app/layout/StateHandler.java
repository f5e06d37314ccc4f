package app.layout;

/**
 * Associates user data with graph elements and provides state flags.
 */
public interface StateHandler {

  /**
   * The bit denoting the first state
   */
  public static final byte STATE_FIRST = 1;

  /**
   * The bit denoting the second state
   */
  public static final byte STATE_SECOND = 2;

  /**
   * Returns the key of this state handler.
   * 
   * @return the key
   */
  public Object getKey();

  /**
   * Returns the payload of the user data.
   * 
   * @return the payload
   */
  public Object getPayload();

  /**
   * Sets the payload of the user data.
   * 
   * @param obj
   *          the user data.
   */
  public void setPayload(Object obj);

  /**
   * Activates or deactivates the specified <code>state</code>, which can be one of <br>
   * <ul>
   * <li> {@link #STATE_FIRST}
   * <li> {@link #STATE_SECOND}
   * </ul>
   * 
   * @param state
   *          specified state
   * @param value
   *          when <code>true</code> the state is activated, otherwise
   *          deactivated.
   */
  public void setFlag(byte state, boolean value);

  /**
   * Returns whether the specified state is active.
   * 
   * @return whether the specified state is active.
   */
  public boolean isFlag(byte state);

}
