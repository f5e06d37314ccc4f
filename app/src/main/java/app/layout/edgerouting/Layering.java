/*
 * A sequence of layers read by index, with size, resize and copy operations.
 */
package app.layout.edgerouting;

public abstract interface Layering
{
  public abstract int size();
  
  public abstract Layer getLayer(int n);
  
  public abstract Layer layerAt(byte type, int n);
  
  public abstract void resize(int n);
  
  public abstract Layering copy();
  
}
