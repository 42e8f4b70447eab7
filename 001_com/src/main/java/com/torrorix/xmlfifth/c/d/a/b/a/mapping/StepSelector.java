/*
 * Picks the resolver for a numeric code and hands every step it builds the same Registry, so
 * descriptors recorded by one step are visible to the others. Codes it does not claim go to the
 * wrapped RuleLookup.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.c.d.a.formatting.ChainedRule;

public class StepSelector
  implements RuleLookup
{
  private RuleLookup delegate;
  private Registry resolver;
  private boolean cacheEnabled;
  
  public StepSelector(RuleLookup delegate, Registry resolver, boolean cacheEnabled)
  {
    // cacheEnabled defaults to false; only the three-argument constructor can turn it on.
    this.cacheEnabled = false;
    
    this.delegate = delegate;
    this.resolver = resolver;
    this.cacheEnabled = cacheEnabled;
  }
  
  public StepSelector(RuleLookup delegate, Registry resolver)
  {
    this.cacheEnabled = false;
    this.delegate = delegate;
    this.resolver = resolver;
  }
  
  public StepSelector(RuleLookup delegate)
  {
    // Each selector built this way gets a fresh Registry, so separate selectors share no
    // descriptors.
    this(delegate, new Registry());
  }
  
  /**
   * For example, 34 yields a FilterStep and 4 a NodeCheckStep, while 1 yields an empty ChainedRule
   * only when cacheEnabled is set and otherwise goes to the delegate. ChildNodeStep and FilterStep
   * get the delegate as their factory, not this selector, so their own requests for codes such as
   * 4 or 11 bypass this switch.
   */
  public Resolver createHandler(int entry)
    throws CodedException
  {
    switch (entry)
    {
    // Codes 17 to 32, code 2 and any unknown code fall through to the delegate.
    case 17: 
    case 18: 
    case 19: 
    case 20: 
    case 21: 
    case 22: 
    case 23: 
    case 24: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
    case 31: 
    case 32: 
    default: 
      break;
    case 1: 
    case 16: 
      if (this.cacheEnabled) {
        return new ChainedRule(new Resolver[0]);
      }
      break;
    case 2: 
      break;
    case 33: 
      return new ChildNodeStep(this.resolver, this.delegate);
    case 34: 
      return new FilterStep(this.resolver, this.delegate);
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      return new NodeCheckStep(this.resolver);
    case 11: 
    case 13: 
    case 14: 
    case 15: 
      return new ElementHandler(this.resolver);
    }
    return this.delegate.createHandler(entry);
  }
}
