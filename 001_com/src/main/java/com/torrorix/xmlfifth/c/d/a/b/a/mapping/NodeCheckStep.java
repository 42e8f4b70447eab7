/*
 * Records the container of each ContainerAdded entry in a shared Registry by converting it to a
 * Descriptor, and returns no actions of its own.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.schema.error.ReservedException;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.model.error.impl.command.ContainerAdded;

public class NodeCheckStep
  implements Resolver
{
  private Registry resolver;
  
  public NodeCheckStep(Registry resolver)
  {
    this.resolver = resolver;
  }
  
  public boolean accepts(Platform platform, Labeled entry)
  {
    return entry instanceof ContainerAdded;
  }
  
  public Action[] resolve(Platform platform, Labeled entry)
    throws CauseException, IllegalArgumentException
  {
    Checks.check(this, platform, entry);
    // Entries of any other kind skip the registry update and still get an empty result.
    if ((entry instanceof ContainerAdded))
    {
      ContainerAdded step = (ContainerAdded)entry;
      try
      {
        this.resolver.add(DescriptorConverter.toDescriptor(step.getContainer()));
      }
      catch (ReservedException e)
      {
        // A conversion failure surfaces as CauseException, the checked type that resolve declares.
        throw new CauseException(e);
      }
    }
    return new Action[0];
  }
}
