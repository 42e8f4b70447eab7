/*
 * Matches a query text against an ordered list of grammars built from keyword, value, labeled and
 * group particles, and fills an XmlOptions with a kind code, a status flag and properties.
 * parseString locks the single shared instance and calls parseInto, which tries each entry of
 * entries through matchEntry and rewinds the token buffer between attempts. matchNode sends each
 * particle to matchRule, matchNamed, matchToken or matchValue, and checkMinimum turns a miss into
 * 0 or a ParseException2. The fields currentCode and actionFlag carry state through one entry
 * attempt, so parses must stay serialized on the instance. runSelfTest and main replay a fixed
 * table of texts and compare the parsed options with expected ones.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfourth.exception.NestedException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Analyse une requete texte a l'aide des grammaires ci-dessous et en tire les
 * options (XmlOptions).
 */
class Platform
{
    public static final String literalA = "";

    public static final String literalB = "";

    public static final String literalC = "";

    public static final String literalD = "";

    public static final String literalE = "";

    public static final String literalF = "";

    public static final String literalG = "";

    public static final String literalH = "";

    public static final String literalI = "";

    private static final String literalJ = "";

    private static final String literalK = "";

    private static final String literalL = "";

    private static final String literalM = "";

    private static final String literalN = "";

    /**
     * Single shared parser, and the only one, since the constructor is private. parseString
     * synchronizes on it, and every TestCase in the table receives it.
     */
    private static Platform instance = new Platform();

    /**
     * Un element optionnel absent vaut 0, sinon l'absence est une erreur.
     */
    private int checkMinimum(final SchemaParticle p, final int lv)
                                                                              throws ParseException2
    {
        // A non-negative level passes through unchanged in both branches, so only a miss is
        // decided here. For a bracketed particle, lv = -2 becomes 0, so the caller sees absent
        // rather than a match. For any other particle, the miss becomes a ParseException2 whose
        // message starts with the particle's describe() text.
        if (p.bracketed)
        {
            if (lv >= 0)
                return lv;
            return 0;
        }
        if (lv >= 0)
            return lv;
        // This is a soft miss. Grouped alternatives, the unordered loop and matchEntry catch it,
        // while a spaced sequence that already passed its first child converts it into
        // ParseFailure.
        throw new ParseException2(this, p.describe() + decode(""));
    }

    /**
     * @return true si un test a echoue
     */
    static boolean runSelfTest()
    {
        // Read once. The walk below follows the case where it is 0: each test runs once in table
        // order and the method returns whether any comparison failed.
        final int debugFlag = XmlDriverException.debugFlag;

        // true -> on passe tous les tests, sinon seulement ceux actives
        final boolean runAll = true;
        // Each case pairs an input text with the XmlOptions expected from parseString. Every entry
        // passes enabled = false, so they all run only because runAll is true.
        final TestCase[] tests =
        {
            new TestCase(instance, false, decode(""),
                         new XmlOptions(0, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(0, 1, new String[0][])),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(4, 1, new String[][] {
                             { decode(""), decode("") },
                             { decode(""), "" },
                             { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(4, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(4, 1, new String[][] {
                             { decode(""), decode("") },
                             { decode(""), "" } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(4, 1, new String[][] {
                             { decode(""), decode("") },
                             { decode(""), "" },
                             { decode(""), decode("") },
                             { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(4, 1, new String[][] {
                             { decode(""), decode("") },
                             { decode(""), "" },
                             { decode(""), decode("") },
                             { decode(""), decode("") },
                             { decode(""), "" },
                             { decode(""), "" },
                             { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(1, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(3, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(2, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(2, 1, new String[][] {
                             { decode(""), "" },
                             { decode(""), "" } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(2, 1, new String[][] {
                             { decode(""), "" },
                             { decode(""), "" } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(2, 1, new String[0][])),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(5, 1, new String[0][])),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(5, 1, new String[][] {
                             { decode(""), "" },
                             { decode(""), decode("") },
                             { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(6, 1, new String[][] { { decode(""), decode("") } })),
            new TestCase(instance, false, decode(""),
                         new XmlOptions(7, 1, new String[][] {
                             { decode(""), decode("") },
                             { decode(""), "" } })),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, -1, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, 0, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, 0, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, 0, null)),
            new TestCase(instance, false, decode(""), new XmlOptions(-1, 0, null)) };
        // res becomes true at the first failed case and stays true; nb indexes the current case.
        boolean res = false;
        int nb = 0;
        boolean checkEnd;
        // A non-zero debug flag flips NestedException.traceFlag rather than setting it, and starts
        // the loop on a test instead of on the end check. With 0, the first pass goes through the
        // end check.
        if (debugFlag != 0)
        {
            NestedException.traceFlag = !NestedException.traceFlag;
            checkEnd = false;
        }
        else
            checkEnd = true;
        // Hand-built loop. checkEnd true means compare nb with tests.length: while nb is in range
        // it clears checkEnd and re-enters to run tests[nb]. Once nb reaches the length, it
        // returns res when debugFlag is 0.
        while (true)
        {
            boolean selected;
            if (checkEnd)
            {
                if (nb < tests.length)
                {
                    checkEnd = false;
                    continue;
                }
                selected = res;
                if (debugFlag == 0)
                    return selected;
            }
            else
                selected = runAll;
            // selected holds runAll here, so every case runs whatever its enabled field says.
            if (selected || tests[nb].enabled)
            {
                String problemCase = "";
                // The input text is printed before parsing, so the pass or fail word printed below
                // ends the same line.
                System.out.print(decode("") + tests[nb].description + decode(""));
                XmlOptions expectedResult = tests[nb].expected;
                // The text goes through the same locked parseString path that other callers use,
                // so the test covers the synchronized entry as well.
                XmlOptions result = parseString(tests[nb].description);
                // Labeled block, so a flag mismatch can stop further comparison with break compare
                // and still reach the report below.
                compare:
                {
                    // Flags are compared first. When they differ under debugFlag 0, kind and
                    // properties are not examined.
                    if (expectedResult.getFlags() != result.getFlags())
                    {
                        problemCase = decode("");
                        if (debugFlag == 0)
                            break compare;
                    }
                    // Only an expected flag of 1 leads to a kind and property comparison. For any
                    // other expected flag, such as the -1 cases in the table, equal flags alone
                    // make the case pass.
                    properties:
                    switch (expectedResult.getFlags())
                    {
                        case 1:
                        {
                            // Under debugFlag 0, this break leaves the switch, so properties are
                            // skipped once the kind differs.
                            if (expectedResult.getKind() != result.getKind())
                            {
                                problemCase = decode("");
                                if (debugFlag == 0)
                                    break;
                            }
                            // Only keys present in the expected options are checked, so extra
                            // properties in the result never fail a case.
                            Iterator iterator = expectedResult.getProperties().keySet().iterator();
                            // checkNext true means advance to the next key. Starting true makes
                            // the first pass test hasNext, which handles an expected property set
                            // that is empty.
                            boolean checkNext = debugFlag == 0;
                            compareProperties:
                            while (true)
                            {
                                if (!checkNext)
                                {
                                    // The value fetched for the key is the expected one, compared
                                    // against the result's property of the same name.
                                    String key = (String) iterator.next();
                                    String value = expectedResult.getProperties().getProperty(key);
                                    do
                                    {
                                        // A key absent from the result ends the whole comparison
                                        // via break properties.
                                        if (!result.getProperties().containsKey(key))
                                        {
                                            problemCase = decode("");
                                            if (debugFlag == 0)
                                                break properties;
                                        }
                                        // containsKey was checked just above, so a value exists in
                                        // the result here under debugFlag 0. An equal value moves
                                        // on to the next key.
                                        if (result.getProperties().getProperty(key).equals(value))
                                        {
                                            checkNext = true;
                                            continue compareProperties;
                                        }
                                        // The values differ. Under debugFlag 0 the do-while body
                                        // runs once, and the break below stops at this first
                                        // mismatch.
                                        problemCase = decode("");
                                    }
                                    while (debugFlag != 0);
                                    if (debugFlag != 0)
                                    {
                                        checkNext = true;
                                        continue;
                                    }
                                    break;
                                }
                                // The loop ends normally when every expected key has matched its
                                // value.
                                if (!iterator.hasNext())
                                    break;
                                checkNext = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Any non-empty problemCase marks the case failed. The message and the expected
                // and actual options are printed, and res becomes true, which is what the method
                // returns.
                if (problemCase.length() > 0)
                {
                    System.out.println();
                    System.out.println(problemCase);
                    System.out.println(decode("") + expectedResult);
                    System.out.println(decode("") + result);
                    res = true;
                    if (debugFlag != 0)
                        System.out.println(decode(""));
                }
                else
                    System.out.println(decode(""));
            }
            // Advance, then go back through the end check at the top of the loop.
            nb++;
            checkEnd = true;
        }
    }

    /**
     * Runs the self test and reports the outcome. The exit status is 0 when every case passed and
     * 1 otherwise.
     */
    public static void main(String[] args)
    {
        // pour quitter avec un statut
        final boolean failed = runSelfTest();
        // failed is the value returned by runSelfTest: true as soon as one case produced a problem
        // message.
        if (failed == true)
        {
            System.out.println(decode(""));
            if (XmlDriverException.debugFlag != 0)
                System.out.println(decode(""));
        }
        else
            System.out.println(decode(""));
        // args.length is checked before args[0], so running with no argument takes the System.exit
        // path. The one argument it recognizes, compared ignoring case, leaves the JVM running,
        // for example when called from another program.
        if (args.length != 0 && args[0].equalsIgnoreCase(decode("")))
        {
            // pas de System.exit avec cet argument
        }
        else
            System.exit(failed != true ? 0 : 1);
    }

    /**
     * Flags start at 0, so a text for which no entry reaches its action element returns flags 0. A
     * full match gives flags 1 with kind and properties. An error after the action element, or
     * tokens left over, give flags -1 with a label.
     */
    static XmlOptions parseString(final String theText)
    {
        final XmlOptions result = new XmlOptions();
        result.setFlags(0);
        // Locked on the shared instance because parseInto and its helpers write currentCode and
        // actionFlag. Two unsynchronized parses could record a wrong kind or a wrong error state.
        synchronized (instance)
        {
            instance.parseInto(theText, result);
        }
        return result;
    }

    private void parseInto(final String text, final XmlOptions opt)
    {
        // Tokenizer over the whole text. Each mark returned by push is later given to release to
        // rewind to that position.
        final XmlTokenBuffer tok = new XmlTokenBuffer(this, text,
                                                      decode(""),
                                                      "");
        int nb = 0;
        // Same loop shape as runSelfTest. Entries are tried strictly in array order, and the
        // method returns after the first success or after the last entry.
        boolean checkEnd = XmlDriverException.debugFlag == 0;
        while (true)
        {
            if (checkEnd)
            {
                if (nb >= this.entries.length)
                    return;
                checkEnd = false;
                continue;
            }
            // Marks the position before each attempt, so a failed entry can be undone and the next
            // one sees the text from its start.
            int start = tok.push();
            // The first entry to return stateMatch wins and later entries are never tried. An
            // entry that matches only a prefix of the text therefore hides any later entry that
            // would have matched all of it, so entry order matters when grammars share leading
            // keywords.
            if (matchEntry(this.entries[nb], tok, opt) == stateMatch)
            {
                // Leftover tokens turn the match into an error. Flags become -1, and the label is
                // a message prefix followed by the first unconsumed token. The kind and properties
                // set during matching stay in the options.
                if (tok.hasMoreTokens())
                {
                    opt.setFlags(-1);
                    opt.setLabel(new StringBuffer(decode("")).append(tok.nextToken(tok.push()))
                                                            .toString());
                }
                return;
            }
            // Rewinds. matchEntry may already have set flags -1 with a label if the failure came
            // after the action element. A later entry that reaches its own action sets flags back
            // to 1, but the label stays.
            tok.release(start);
            nb++;
            checkEnd = true;
        }
    }

    /**
     * Keyword particles. matchToken compares the upper-cased next token with each name, and the
     * same objects are reused by several grammars below, such as kwBy and kwOn.
     */
    private final XmlNamedElement kwSelect = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwFrom = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwWhere = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwInsert = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwUpdate = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwAs = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwCreate = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwDrop = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwJoin = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwOn = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwSet = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwTable = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwInto = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwValues = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwAlter = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwOrder = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwGroup = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwHaving = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwLimit = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwOffset = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwBy = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwIndex = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwView = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwUnique = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwIf = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwNot = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwExists = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwEnd = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwRestrict = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwIdentity = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwDefault = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwKey = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwTrigger = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwPrimary = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwForeign = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwReferences = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwCascade = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwCheck = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwConstraint = new XmlNamedElement(this, decode(""));

    private final XmlNamedElement kwAction = new XmlNamedElement(this, decode(""));

    /**
     * Value particles. matchValue stores the next token, whatever it is, under the particle's name
     * in the options properties.
     */
    private final XmlValuedElement valueRuleA = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleB = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleC = new ValueMatcherWithDefault(this, decode(""), decode(""));

    /**
     * The only value particle built with ValueMatcherUpper, which passes true as the last
     * XmlValuedElement argument where the others pass false.
     */
    private final XmlValuedElement valueRuleD = new ValueMatcherUpper(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleE = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleF = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleG = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleH = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleI = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleJ = new ValueMatcherWithDefault(this, decode(""), decode(""));

    private final XmlValuedElement valueRuleK = new ValueMatcherWithDefault(this, decode(""), decode(""));

    /**
     * Labeled rules. When matchRule reports stateMatch over their keyword children, matchNamed
     * records the label as a property with an empty value, so only presence is reported.
     */
    private final XmlLabeledElement nameRuleA = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwSelect });

    private final XmlLabeledElement nameRuleB = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwWhere });

    /**
     * NamedChoiceRule passes false to XmlLabeledElement where NamedSequenceRule passes true.
     */
    private final XmlLabeledElement nameRuleC = new NamedChoiceRule(this, decode(""),
                                                                    new XmlNamedElement[] { this.kwTable,
                                                                                            this.kwAs });

    private final XmlLabeledElement nameRuleD = new NamedChoiceRule(this, decode(""),
                                                                    new XmlNamedElement[] { this.kwTable,
                                                                                            this.kwOn });

    private final XmlLabeledElement nameRuleE = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwInto,
                                                                                              this.kwUpdate });

    private final XmlLabeledElement nameRuleF = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwValues });

    private final XmlLabeledElement nameRuleG = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwGroup });

    private final XmlLabeledElement nameRuleH = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwHaving });

    private final XmlLabeledElement nameRuleI = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwFrom });

    private final XmlLabeledElement nameRuleJ = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwKey });

    private final XmlLabeledElement nameRuleK = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwPrimary });

    private final XmlLabeledElement nameRuleL = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwForeign });

    private final XmlLabeledElement nameRuleM = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwReferences });

    private final XmlLabeledElement nameRuleN = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwCascade });

    private final XmlLabeledElement nameRuleO = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwCheck });

    private final XmlLabeledElement nameRuleP = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwConstraint });

    private final XmlLabeledElement nameRuleQ = new NamedSequenceRule(this, decode(""),
                                                                      new XmlNamedElement[] { this.kwAction });

    /**
     * Shared sub-rules used inside several entries. They are declared before entries because
     * instance initializers run in textual order, and a field read before its own initializer
     * would still be null.
     */
    private final SchemaGroup sequenceRule = new SequenceNode(this,
                                                              new SchemaParticle[] {
                                                                  this.kwExists,
                                                                  this.valueRuleH
                                                              });

    private final SchemaGroup optionRule = new SequenceNode(this,
                                                            new SchemaParticle[] {
                                                                this.kwRestrict,
                                                                this.valueRuleI
                                                            });

    /**
     * Two keyword-value pairs, each in its own OptionalNode, combined under one ChoiceNode.
     * matchRule chooses how to match them from each group's flags.
     */
    private final SchemaGroup choiceRule = new ChoiceNode(this,
                                                          new SchemaParticle[] {
                                                              new OptionalNode(this,
                                                                               new SchemaParticle[] {
                                                                                   this.kwIdentity,
                                                                                   this.valueRuleJ
                                                                               }),
                                                              new OptionalNode(this,
                                                                               new SchemaParticle[] {
                                                                                   this.kwDefault,
                                                                                   this.valueRuleK
                                                                               })
                                                          });

    /**
     * Action marker. It consumes no token, and reaching it sets the kind to the current entry
     * code, the flags to 1, and actionFlag. After that, errors in the same entry are reported
     * instead of being skipped.
     */
    private final XmlDriverElement actionRule = new XmlDriverElement(this);

    /**
     * Match levels are ordered so that Math.max in a spaced sequence keeps the best one:
     * stateMatch 1 above the 0 that checkMinimum returns for an absent bracketed particle, and
     * that above stateFail -2.
     */
    private final int stateFail = -2;

    private final int stateNoMatch = -1;

    private final int stateStart = 0;

    private final int stateMatch = 1;

    /**
     * Code of the entry being tried, copied into the options kind when the action marker is
     * reached.
     */
    private int currentCode;

    /**
     * Reset to false at each entry. Once true, a ParseException2 or ParseFailure from that entry
     * becomes flags -1 with the exception message as label.
     */
    private boolean actionFlag = false;

    /**
     * Grammaires des requetes, essayees dans l'ordre. La premiere qui parse la
     * requete donne son code aux options.
     */
    private final OccurrenceTerm[] entries =
    {
        new OccurrenceTerm(this, 0, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwCreate,
                                                         this.kwBy,
                                                         this.actionRule,
                                                         this.valueRuleD
                                                     })),
        new OccurrenceTerm(this, 4, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwAlter,
                                                         this.kwOn,
                                                         this.actionRule,
                                                         this.valueRuleB,
                                                         new RepeatNode(this,
                                                                        new SchemaParticle[] {
                                                                            new AlternativeNode(this,
                                                                                                new SchemaParticle[] {
                                                                                                    new OptionalNode(this,
                                                                                                                     new SchemaParticle[] {
                                                                                                                         this.kwNot,
                                                                                                                         this.kwDrop,
                                                                                                                         this.valueRuleA
                                                                                                                     }),
                                                                                                    new OptionalNode(this,
                                                                                                                     new SchemaParticle[] { this.nameRuleF })
                                                                                                }),
                                                                            this.nameRuleG,
                                                                            this.nameRuleH,
                                                                            this.nameRuleB,
                                                                            this.nameRuleI,
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwLimit,
                                                                                                 this.valueRuleF
                                                                                             }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwOffset,
                                                                                                 this.valueRuleG
                                                                                             }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwOrder,
                                                                                                 this.kwBy,
                                                                                                 this.valueRuleC
                                                                                             }),
                                                                            this.sequenceRule,
                                                                            this.optionRule
                                                                        })
                                                     })),
        new OccurrenceTerm(this, 5, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwInsert,
                                                         this.kwBy,
                                                         this.actionRule,
                                                         this.valueRuleC,
                                                         new RepeatNode(this,
                                                                        new SchemaParticle[] {
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwNot,
                                                                                                 this.kwDrop,
                                                                                                 this.valueRuleA
                                                                                             }),
                                                                            this.nameRuleH,
                                                                            this.nameRuleB,
                                                                            this.nameRuleG,
                                                                            this.sequenceRule,
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwLimit,
                                                                                                 this.valueRuleF
                                                                                             }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwOffset,
                                                                                                 this.valueRuleG
                                                                                             }),
                                                                            this.optionRule,
                                                                            this.choiceRule
                                                                        })
                                                     })),
        new OccurrenceTerm(this, 3, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwIndex,
                                                         this.kwGroup,
                                                         this.actionRule,
                                                         this.valueRuleE
                                                     })),
        new OccurrenceTerm(this, 9, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwIf,
                                                         this.actionRule,
                                                         this.kwOn,
                                                         this.valueRuleB
                                                     })),
        new OccurrenceTerm(this, 1, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwIndex,
                                                         this.kwBy,
                                                         this.actionRule,
                                                         this.valueRuleC
                                                     })),
        new OccurrenceTerm(this, 8, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwUnique,
                                                         this.kwBy,
                                                         this.actionRule,
                                                         this.valueRuleD
                                                     })),
        new OccurrenceTerm(this, 6, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwInsert,
                                                         this.kwOn,
                                                         this.actionRule,
                                                         this.valueRuleB,
                                                         new RepeatNode(this,
                                                                        new SchemaParticle[] {
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwTable,
                                                                                                 this.kwBy,
                                                                                                 this.valueRuleC
                                                                                             }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwLimit,
                                                                                                 this.valueRuleF
                                                                                             }),
                                                                            this.choiceRule,
                                                                            this.nameRuleJ
                                                                        })
                                                     })),
        new OccurrenceTerm(this, 13, new OptionalNode(this,
                                                      new SchemaParticle[] {
                                                          this.kwInsert,
                                                          this.kwJoin,
                                                          this.kwOn,
                                                          this.actionRule,
                                                          this.valueRuleB,
                                                          new RepeatNode(this,
                                                                         new SchemaParticle[] {
                                                                             new SequenceNode(this,
                                                                                              new SchemaParticle[] {
                                                                                                  this.kwTable,
                                                                                                  this.kwBy,
                                                                                                  this.valueRuleC
                                                                                              }),
                                                                             new SequenceNode(this,
                                                                                              new SchemaParticle[] {
                                                                                                  this.kwLimit,
                                                                                                  this.valueRuleF
                                                                                              }),
                                                                             this.choiceRule,
                                                                             this.nameRuleJ
                                                                         })
                                                      })),
        new OccurrenceTerm(this, 7, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwInsert,
                                                         this.kwSet,
                                                         this.actionRule,
                                                         this.valueRuleB,
                                                         new RepeatNode(this,
                                                                        new SchemaParticle[] {
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwTable,
                                                                                                 this.kwBy,
                                                                                                 this.valueRuleC
                                                                                             }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] {
                                                                                                 this.kwLimit,
                                                                                                 this.valueRuleF
                                                                                             }),
                                                                            this.choiceRule,
                                                                            this.nameRuleJ
                                                                        })
                                                     })),
        new OccurrenceTerm(this, 2, new OptionalNode(this,
                                                     new SchemaParticle[] {
                                                         this.kwView,
                                                         this.actionRule,
                                                         new AlternativeNode(this,
                                                                             new SchemaParticle[] {
                                                                                 this.nameRuleA,
                                                                                 new SequenceNode(this,
                                                                                                  new SchemaParticle[] {
                                                                                                      this.kwBy,
                                                                                                      this.valueRuleD
                                                                                                  })
                                                                             }),
                                                         new RepeatNode(this,
                                                                        new SchemaParticle[] {
                                                                            new AlternativeNode(this,
                                                                                                new SchemaParticle[] {
                                                                                                    new OptionalNode(this,
                                                                                                                     new SchemaParticle[] { this.nameRuleD }),
                                                                                                    new OptionalNode(this,
                                                                                                                     new SchemaParticle[] { this.nameRuleC })
                                                                                                }),
                                                                            new SequenceNode(this,
                                                                                             new SchemaParticle[] { this.nameRuleE })
                                                                        }),
                                                         this.sequenceRule
                                                     })),
        new OccurrenceTerm(this, 10, new OptionalNode(this,
                                                      new SchemaParticle[] {
                                                          this.kwInsert,
                                                          this.kwEnd,
                                                          this.actionRule
                                                      })),
        new OccurrenceTerm(this, 11, new OptionalNode(this,
                                                      new SchemaParticle[] {
                                                          this.kwCreate,
                                                          this.kwEnd,
                                                          this.actionRule
                                                      })),
        new OccurrenceTerm(this, 12, new OptionalNode(this,
                                                      new SchemaParticle[] {
                                                          this.kwTrigger,
                                                          this.actionRule,
                                                          new RepeatNode(this,
                                                                         new SchemaParticle[] {
                                                                             this.nameRuleK,
                                                                             this.nameRuleL,
                                                                             this.nameRuleM,
                                                                             this.nameRuleN,
                                                                             this.nameRuleO,
                                                                             this.nameRuleP,
                                                                             this.nameRuleQ,
                                                                             new SequenceNode(this,
                                                                                              new SchemaParticle[] {
                                                                                                  this.kwOn,
                                                                                                  this.valueRuleB
                                                                                              })
                                                                         })
                                                      })) };

    /**
     * Private, so instance is the only parser and the grammar fields are built once, when the
     * class loads.
     */
    private Platform()
    {}

    /**
     * On teste une entree sur les tokens. Une erreur survenue apres l'action
     * est reportee dans les options.
     */
    private int matchEntry(final OccurrenceTerm object,
                                 final XmlTokenBuffer tok,
                                 final XmlOptions anwOptions)
    {
        // The entry's occurrences value serves as its code. For example, the entry that starts
        // with kwTrigger carries 12, and that is the kind reported if its action is reached.
        this.currentCode = object.occurrences;
        this.actionFlag = false;
        try
        {
            // Returns what matchNode returns: stateMatch, or 0 when the top group did not match
            // and is bracketed. parseInto treats only stateMatch as success.
            return matchNode(object.term, tok, anwOptions);
        }
        catch (ParseException2 ex)
        {
            // An error before the action marker means the entry does not apply, so nothing is
            // recorded and parseInto moves on. An error after it is kept as flags -1 with the
            // message.
            if (this.actionFlag != false)
            {
                anwOptions.setFlags(-1);
                anwOptions.setLabel(ex.getMessage());
            }
        }
        catch (ParseFailure ex)
        {
            if (this.actionFlag != false)
            {
                anwOptions.setFlags(-1);
                anwOptions.setLabel(ex.getMessage());
            }
        }
        // Every caught exception ends in stateFail, so parseInto rewinds and tries the next entry.
        return stateFail;
    }

    /**
     * Suivant le type de l'objet, on appelle les fonctions speciales pour le
     * traitement
     */
    private int matchNode(final SchemaParticle byThis,
                                final XmlTokenBuffer tok,
                                final XmlOptions anwOptions)
                                      throws ParseException2,
                                             ParseFailure
    {
        final int debugFlag = XmlDriverException.debugFlag;
        int res = stateFail;
        // The action marker is tested first and counts as a match without touching the token
        // buffer.
        if (byThis instanceof XmlDriverElement)
        {
            this.actionFlag = true;
            anwOptions.setKind(this.currentCode);
            anwOptions.setFlags(1);
            res = stateMatch;
            // Under debugFlag 0, each branch returns at once, so the first matching instanceof
            // test picks the handler. XmlLabeledElement is tested before SchemaGroup because
            // matchNamed passes it to matchRule; swapping the two tests would drop the label
            // property.
            if (debugFlag == 0)
                return checkMinimum(byThis, res);
        }
        if (byThis instanceof XmlLabeledElement)
        {
            res = matchNamed((XmlLabeledElement) byThis, tok, anwOptions);
            if (debugFlag == 0)
                return checkMinimum(byThis, res);
        }
        if (byThis instanceof SchemaGroup)
        {
            res = matchRule((SchemaGroup) byThis, tok, anwOptions);
            if (debugFlag == 0)
                return checkMinimum(byThis, res);
        }
        if (byThis instanceof XmlNamedElement)
        {
            res = matchToken((XmlNamedElement) byThis, tok);
            if (debugFlag == 0)
                return checkMinimum(byThis, res);
        }
        if (byThis instanceof XmlValuedElement)
        {
            res = matchValue((XmlValuedElement) byThis, tok, anwOptions);
            if (debugFlag == 0)
                return checkMinimum(byThis, res);
        }
        // A particle of none of these types is a soft error whose message names its class.
        throw new ParseException2(this, decode("") + byThis.getClass().getName());
    }

    /**
     * grouped : le premier element qui parse ; spaced : tous, dans l'ordre ;
     * sinon : tous, dans n'importe quel ordre.
     */
    private int matchRule(final SchemaGroup ruleTree,
                                final XmlTokenBuffer tok,
                                final XmlOptions varResults)
                                      throws ParseFailure, ParseException2
    {
        final int debugFlag = XmlDriverException.debugFlag;
        // Alternatives. Each child is tried from the same mark and rewound on a non-match, on a 0
        // result, or on a ParseException2. The first child that returns stateMatch makes the group
        // match.
        if (ruleTree.grouped)
        {
            // Only the last ParseFailure is kept. It is rethrown when no child matches, so a hard
            // error inside a started sequence is not hidden by the remaining alternatives.
            ParseFailure failedFail = null;
            for (int nb = 0; nb < ruleTree.children.length; nb++)
            {
                final int alt = tok.push();
                try
                {
                    if (matchNode(ruleTree.children[nb], tok,
                                  varResults) == stateMatch)
                        return stateMatch;
                    tok.release(alt);
                }
                catch (ParseException2 e)
                {
                    tok.release(alt);
                }
                catch (ParseFailure e)
                {
                    tok.release(alt);
                    failedFail = e;
                }
            }
            if (failedFail != null)
                throw failedFail;
            // No alternative matched: 0 for a bracketed group, otherwise a ParseException2 raised
            // by checkMinimum.
            return checkMinimum(ruleTree, stateFail);
        }
        // Ordered sequence. Children must match one after another from the current position.
        // Nothing is rewound here; callers rewind on failure.
        if (ruleTree.spaced)
        {
            int res = stateFail;
            int nb = 0;
            // Same loop shape as parseInto. It returns res once every child has been processed.
            boolean checkEnd = debugFlag == 0;
            ParseException2 failure;
            while (true)
            {
                int next;
                if (checkEnd)
                {
                    if (nb < ruleTree.children.length)
                    {
                        checkEnd = false;
                        continue;
                    }
                    next = res;
                    if (debugFlag == 0)
                        return next;
                }
                else
                {
                    try
                    {
                        // After checkMinimum, a child result is always at least 0, so the running
                        // max is 1 if any child matched. For example, results 1 then 0 give
                        // max(1,-2)=1 and then max(0,1)=1, while children that are all bracketed
                        // and absent give 0. An empty child list leaves res at stateFail.
                        next = Math.max(matchNode(ruleTree.children[nb],
                                                  tok, varResults), res);
                    }
                    catch (ParseException2 ex)
                    {
                        // Only ParseException2 stops the sequence here. A ParseFailure thrown by a
                        // child is not caught and propagates unchanged.
                        failure = ex;
                        break;
                    }
                }
                res = next;
                nb++;
                checkEnd = true;
            }
            // une sequence commencee qui echoue est une erreur franche
            if (nb > 0)
                throw new ParseFailure(this, failure.getMessage());
            // Failure on the first child means the sequence never started. A bracketed sequence
            // then counts as absent (0); any other rethrows the soft error so an enclosing
            // alternative can try something else.
            if (ruleTree.bracketed == true)
                return 0;
            throw failure;
        }
        // Unordered set. Every child is queued, then repeated passes match whichever pending child
        // fits at the current position. A child that matches is removed, so it matches at most
        // once per call.
        final Collection vectorBuffer = new Vector();
        int systemBuffer = 0;
        boolean checkEnd = debugFlag == 0;
        while (true)
        {
            if (checkEnd)
            {
                if (systemBuffer < ruleTree.children.length)
                {
                    checkEnd = false;
                    continue;
                }
                if (debugFlag == 0)
                {
                    while (true)
                    {
                        // Every child has matched, so the group reports stateMatch.
                        if (vectorBuffer.size() <= 0)
                            return stateMatch;
                        // Set when a child matched in this pass. The pass then stops, and a new
                        // pass starts again from the first pending child.
                        boolean x2Catch = false;
                        Iterator it = vectorBuffer.iterator();
                        while (it.hasNext() && !x2Catch)
                        {
                            SchemaParticle byThis = (SchemaParticle) it.next();
                            final int alt2 = tok.push();
                            try
                            {
                                // A 0 result (bracketed and absent) is not a match, so the child
                                // is rewound and stays pending.
                                if (matchNode(byThis, tok, varResults) != stateMatch)
                                {
                                    tok.release(alt2);
                                    continue;
                                }
                                x2Catch = true;
                                // Removed through the iterator, so the collection is not changed
                                // behind the iteration.
                                it.remove();
                            }
                            catch (ParseException2 ex)
                            {
                                // it may match later in the text; a required one left fails below
                                tok.release(alt2);
                            }
                        }
                        // A pass with no progress: every leftover child is checked, and a
                        // non-bracketed one throws ParseException2. Otherwise the group returns 0,
                        // even if some children matched. Example: with children A, B, C and a text
                        // that gives C then A, pass one matches C, pass two matches A, and pass
                        // three fails on B, so the result is 0 if B is bracketed.
                        if (!x2Catch)
                        {
                            // les elements restants doivent etre optionnels
                            it = vectorBuffer.iterator();
                            while (it.hasNext())
                                checkMinimum((SchemaParticle) it.next(), stateFail);
                            return 0;
                        }
                    }
                }
            }
            else
                vectorBuffer.add(ruleTree.children[systemBuffer]);
            systemBuffer++;
            checkEnd = true;
        }
    }

    /**
     * No token left is a plain miss (stateFail), which the caller's checkMinimum then judges. A
     * mismatch rewinds, so the token stays available for the next particle.
     */
    private int matchToken(final XmlNamedElement token,
                                 final XmlTokenBuffer tok)
    {
        int res = stateFail;
        if (tok.hasMoreTokens())
        {
            final int start = tok.push();
            // The token is upper-cased with Locale.ENGLISH, so the result does not depend on the
            // default locale's case rules. Only the token side is case-folded, so names are
            // expected in upper case.
            if (tok.nextToken(start).toUpperCase(Locale.ENGLISH).equals(token.name))
                res = stateMatch;
            else
                tok.release(start);
        }
        return res;
    }

    /**
     * Runs the rule's children through matchRule. Only on a full stateMatch does it set the label
     * property to an empty string; a 0 result from a bracketed rule records nothing and is passed
     * on as stateFail.
     */
    private int matchNamed(final XmlLabeledElement namedRule,
                                 final XmlTokenBuffer tok,
                                 final XmlOptions varResults)
                                                             throws ParseException2,
                                                                    ParseFailure
    {
        int res = stateFail;
        if (matchRule(namedRule, tok, varResults) == stateMatch)
        {
            // The value is empty on purpose: callers and the self test only check whether the
            // label key is present.
            varResults.getProperties().setProperty(namedRule.label, "");
            res = stateMatch;
        }
        return res;
    }

    /**
     * Takes the next token without checking it and stores it under the particle's name. A later
     * value with the same name replaces the earlier one. With no token left, it returns stateFail,
     * and checkMinimum then decides.
     */
    private int matchValue(final XmlValuedElement j,
                                 final XmlTokenBuffer tok,
                                 final XmlOptions varResults)
                                                             throws ParseException2
    {
        int res = stateFail;
        if (tok.hasMoreTokens())
        {
            // The token is taken as read, without the upper-casing that matchToken applies.
            varResults.getProperties().setProperty(j.name,
                                                   tok.nextToken(tok.push()));
            res = stateMatch;
        }
        return res;
    }

    // XOR de chaque caractere avec une cle cyclique de 5 valeurs
    private static String decode(final String literal)
    {
        // Works on a copy of the characters. The key position cycles every five characters, so
        // index 0 and index 5 use the same key, and applying decode twice gives back the input
        // because XOR with the same key cancels out.
        final char[] chars = literal.toCharArray();
        for (int index = 0, length = chars.length; index < length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 11;
                    break;
            }
            // Every key is below 64, so only the low six bits of each character change, and the
            // cast back to char cannot lose anything.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

    // the node classes of the grammar above, typed to this parser (the package-level ones serve XmlRequestParser)
    static class SequenceNode extends SchemaGroup
    { SequenceNode(Platform p, SchemaParticle[] c) { super(p, c, false, true, false); } }

    /**
     * Each node class only fixes the three booleans passed to SchemaGroup. matchRule then chooses
     * first-match, ordered or unordered matching from the grouped, spaced and bracketed fields it
     * reads.
     */
    static class OptionalNode extends SchemaGroup
    { OptionalNode(Platform p, SchemaParticle[] c) { super(p, c, true, true, false); } }

    static class ChoiceNode extends SchemaGroup
    { ChoiceNode(Platform p, SchemaParticle[] c) { super(p, c, false, false, true); } }

    static class RepeatNode extends SchemaGroup
    { RepeatNode(Platform p, SchemaParticle[] c) { super(p, c, true, false, true); } }

    static class AlternativeNode extends SchemaGroup
    { AlternativeNode(Platform p, SchemaParticle[] c) { super(p, c, false, false, false); } }

    /**
     * The two value particle classes differ only in the last boolean passed to XmlValuedElement.
     */
    static class ValueMatcherWithDefault extends XmlValuedElement
    { ValueMatcherWithDefault(Platform p, String name, String value) { super(p, name, value, false); } }

    static class ValueMatcherUpper extends XmlValuedElement
    { ValueMatcherUpper(Platform p, String name, String value) { super(p, name, value, true); } }

    /**
     * Labeled rules over keyword children. The two classes differ only in the final boolean given
     * to XmlLabeledElement.
     */
    static class NamedSequenceRule extends XmlLabeledElement
    { NamedSequenceRule(Platform p, String label, XmlNamedElement[] c) { super(p, label, c, true); } }

    static class NamedChoiceRule extends XmlLabeledElement
    { NamedChoiceRule(Platform p, String label, XmlNamedElement[] c) { super(p, label, c, false); } }

    /**
     * Fixed record of one self-test case: the input text, the options expected from parseString,
     * and an enabled flag that runSelfTest ORs with runAll.
     */
    static class TestCase
    {
        final boolean enabled;
        final String description;
        final XmlOptions expected;

        TestCase(Platform p, boolean enabled, String description, XmlOptions expected)
        {
            this.enabled = enabled;
            this.description = description;
            this.expected = expected;
        }
    }

    /**
     * Soft miss. Grouped alternatives and the unordered loop catch it, a bracketed particle turns
     * it into 0, and matchEntry catches what is left.
     */
    static class ParseException2 extends Exception
    { ParseException2(Platform p, String message) { super(message); } }

    /**
     * Hard error, raised when a spaced sequence fails after its first child. Unordered groups and
     * spaced sequences let it through, grouped ones rethrow it if no alternative matched, and
     * matchEntry finally catches it.
     */
    static class ParseFailure extends Exception
    { ParseFailure(Platform p, String message) { super(message); } }
}
