package com.torrorix.jdbc.driver.xml;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Analyseur syntaxique des requêtes XmlLoad.
 */

class XmlRequestParser
{

	//Chaines pour trouver les mots clés
	public static final String TOKEN_DELIMITERS = " +-/*=,[]'<>();\n\t\r";
	/**
	 * Same characters as TOKEN_DELIMITERS plus the double quote. parseTokens passes this set with
	 * "\"" as the quote character. The self-test expects a quoted name such as "chose et moi.xml"
	 * to come back as one value without its quotes.
	 */
	public static final String TOKEN_DELIMITERS_QUOTED = " +-/*=,[]'<>();\n\t\r\"";
	public static final String WHITESPACE = " \n\t\r";

	//Clés de propriétés
	public static final String SCHEMA_NAME_KEY = "schema_name";
	public static final String FILE_NAME_KEY = "file_name";
	public static final String DTD_NAME_KEY = "dtd_name";
	public static final String ROOT_TABLE_KEY = "root_table";
	public static final String ROOT_ELT_KEY = "root_elt";
	public static final String USER_PROPS_HINT = "'prop1=value1&prop2=value2&...'";
	private static final String READ_ONLY_HINT = "YES/NO";
	private static final String DB_PROPS_KEY = "db_props";
	private static final String JAVA_ENCODING_KEY = "java_encoding";
	private static final String XML_ENCODING_KEY = "xml_encoding";
	private static final String NO_CLOSING_TAGS_KEY = "no_closing_tags";

	//Instance unique de l'objet
	private static XmlRequestParser INSTANCE = new XmlRequestParser();

	//Définition des mots clés

	//Clé "ALL".
	private final KeyNode ALL_KEYWORD = new KeyNode(this, "ALL");

	//Clé "AUTO_UNLOCK".
	private final KeyNode AUTO_UNLOCK_KEYWORD = new KeyNode(this, "AUTO_UNLOCK");

	//Clé "CASESENS".
	private final KeyNode CASESENS_KEYWORD = new KeyNode(this, "CASESENS");

	//Clé "CREATE".
	private final KeyNode CREATE_KEYWORD = new KeyNode(this, "CREATE");

	//Clé "CONFLICTS".
	private final KeyNode CONFLICTS_KEYWORD = new KeyNode(this, "CONFLICTS");

	//Clé "DATABASE".
	private final KeyNode DATABASE_KEYWORD = new KeyNode(this, "DATABASE");

	//Clé "DROP".
	private final KeyNode DROP_KEYWORD = new KeyNode(this, "DROP");

	//Clé "DTD".
	private final KeyNode DTD_KEYWORD = new KeyNode(this, "DTD");

	//Clé "EMPTY".
	private final KeyNode EMPTY_KEYWORD = new KeyNode(this, "EMPTY");

	//Clé "FILE".
	private final KeyNode FILE_KEYWORD = new KeyNode(this, "FILE");

	//Clé "XMLFILE".
	private final KeyNode XMLFILE_KEYWORD = new KeyNode(this, "XMLFILE");

	//Clé "FROM".
	private final KeyNode FROM_KEYWORD = new KeyNode(this, "FROM");

	//Clé "IGNORE".
	private final KeyNode IGNORE_KEYWORD = new KeyNode(this, "IGNORE");

	//Clé "INSERT_ONLY".
	private final KeyNode INSERT_ONLY_KEYWORD = new KeyNode(this, "INSERT_ONLY");

	//Clé "LOAD".
	private final KeyNode LOAD_KEYWORD = new KeyNode(this, "LOAD");

	//Clé "ON".
	private final KeyNode ON_KEYWORD = new KeyNode(this, "ON");

	//Clé "READONLY".
	private final KeyNode READONLY_KEYWORD = new KeyNode(this, "READONLY");

	//Clé "REPLACE".
	private final KeyNode REPLACE_KEYWORD = new KeyNode(this, "REPLACE");

	//Clé "ROOTTABLE".
	private final KeyNode ROOTTABLE_KEYWORD = new KeyNode(this, "ROOTTABLE");

	//Clé "ROOTELT".
	private final KeyNode ROOTELT_KEYWORD = new KeyNode(this, "ROOTELT");

	//Clé "SCHEMA".
	private final KeyNode SCHEMA_KEYWORD = new KeyNode(this, "SCHEMA");

	//Clé "SET".
	private final KeyNode SET_KEYWORD = new KeyNode(this, "SET");

	//Clé "SYNCHRONIZE".
	private final KeyNode SYNCHRONIZE_KEYWORD = new KeyNode(this, "SYNCHRONIZE");

	//Clé "TRUNCATE".
	private final KeyNode TRUNCATE_KEYWORD = new KeyNode(this, "TRUNCATE");

	//Clé "UNLOCK".
	private final KeyNode UNLOCK_KEYWORD = new KeyNode(this, "UNLOCK");

	//Clé "WITH".
	private final KeyNode WITH_KEYWORD = new KeyNode(this, "WITH");



	//Clé "USER_PROPS".
	private final KeyNode USER_PROPS_KEYWORD = new KeyNode(this, "USER_PROPS");

	//Clé "FOREIGNKEYS".
	private final KeyNode FOREIGNKEYS_KEYWORD = new KeyNode(this, "FOREIGNKEYS");

	//Clé "DB_PROPS".
	private final KeyNode DB_PROPS_KEYWORD = new KeyNode(this, "DB_PROPS");

	//Clé "JAVA_ENCODING".
	private final KeyNode JAVA_ENCODING_KEYWORD = new KeyNode(this, "JAVA_ENCODING");

	//Clé "XML_ENCODING".
	private final KeyNode XML_ENCODING_KEYWORD = new KeyNode(this, "XML_ENCODING");

	//Clé "NO_CLOSING_TAGS".
	private final KeyNode NO_CLOSING_TAGS_KEYWORD = new KeyNode(this, "NO_CLOSING_TAGS");

	//Clé "NO_DEFAULT_NS".
	private final KeyNode NO_DEFAULT_NS_KEYWORD = new KeyNode(this, "NO_DEFAULT_NS");

	//Clé "VALIDATE".
	private final KeyNode VALIDATE_KEYWORD = new KeyNode(this, "VALIDATE");

	//Clé "ERROR_ON_WARNING".
	private final KeyNode ERROR_ON_WARNING_KEYWORD = new KeyNode(this, "ERROR_ON_WARNING");

	//Clé "ERROR_ON_ERROR".
	private final KeyNode ERROR_ON_ERROR_KEYWORD = new KeyNode(this, "ERROR_ON_ERROR");

	//Clé "ERROR_ON_FATAL_ERROR".
	private final KeyNode ERROR_ON_FATAL_ERROR_KEYWORD = new KeyNode(this, "ERROR_ON_FATAL_ERROR");

	//Clé "IGNORE_ON_WARNING".
	private final KeyNode IGNORE_ON_WARNING_KEYWORD = new KeyNode(this, "IGNORE_ON_WARNING");

	//Clé "IGNORE_ON_ERROR".
	private final KeyNode IGNORE_ON_ERROR_KEYWORD = new KeyNode(this, "IGNORE_ON_ERROR");

	//Clé "IGNORE_ON_FATAL_ERROR".
	private final KeyNode IGNORE_ON_FATAL_ERROR_KEYWORD = new KeyNode(this, "IGNORE_ON_FATAL_ERROR");

	//Clé "VERBOSE".
	private final KeyNode VERBOSE_KEYWORD = new KeyNode(this, "VERBOSE");

	//Définition des différents paramètres
	private final ParamNode DTD_NAME_PARAM = new NamedParamNode(this, "DTD_NAME", DTD_NAME_KEY);
	/**
	 * The third argument is a property key for most parameters, but READ_ONLY and USER_PROPS get a
	 * hint string instead. The self-test expects options keyed by the first string, e.g.
	 * DTD_NAME=chose.dtd.
	 */
	private final ParamNode FILE_NAME_PARAM = new NamedParamNode(this, "FILE_NAME", FILE_NAME_KEY);
	private final ParamNode SCHEMA_NAME_PARAM = new NamedParamNode(this, "SCHEMA_NAME", SCHEMA_NAME_KEY);
	/**
	 * Same option name as SCHEMA_NAME_PARAM but a different node class. It is used by DROP SCHEMA,
	 * TRUNCATE SCHEMA and SYNCHRONIZE ... SCHEMA. The self-test expects "Drop schema" with no name
	 * to parse as command 0 with no options.
	 */
	private final ParamNode SCHEMA_NAME_PARAM_ALT = new XmlStoredCall(this, "SCHEMA_NAME", SCHEMA_NAME_KEY);
	private final ParamNode READ_ONLY_PARAM = new NamedParamNode(this, "READ_ONLY", READ_ONLY_HINT);
	private final ParamNode ROOT_TABLE_PARAM = new NamedParamNode(this, "ROOT_TABLE", ROOT_TABLE_KEY);
	private final ParamNode ROOT_ELT_PARAM = new NamedParamNode(this, "ROOT_ELT", ROOT_ELT_KEY);
	private final ParamNode USER_PROPS_PARAM = new NamedParamNode(this, "USER_PROPS", USER_PROPS_HINT);
	private final ParamNode DB_PROPS_PARAM = new NamedParamNode(this, "DB_PROPS", DB_PROPS_KEY);
	private final ParamNode JAVA_ENCODING_PARAM = new NamedParamNode(this, "JAVA_ENCODING", JAVA_ENCODING_KEY);
	private final ParamNode XML_ENCODING_PARAM = new NamedParamNode(this, "XML_ENCODING", XML_ENCODING_KEY);

	//Définition des différents flags
	private final TaggedNode ALL_FLAG = new RepeatedElementNode(this, "ALL", new KeyNode[] {ALL_KEYWORD});
	/**
	 * The first string becomes the option key that matchFlag sets with an empty value, so the
	 * keyword CASESENS yields the option CASE_SENS="".
	 */
	private final TaggedNode CASE_SENS_FLAG = new RepeatedElementNode(this, "CASE_SENS", new KeyNode[] {CASESENS_KEYWORD});
	private final TaggedNode FROM_DB_FLAG = new ElementNode(this, "FROM_DB", new KeyNode[] {FROM_KEYWORD, DATABASE_KEYWORD});
	private final TaggedNode FROM_FILE_FLAG = new ElementNode(this, "FROM_FILE", new KeyNode[] {FROM_KEYWORD, FILE_KEYWORD});
	private final TaggedNode IGNORE_CONFLICTS_FLAG = new RepeatedElementNode(this, "IGNORE_CONFLICTS", new KeyNode[] {IGNORE_KEYWORD, CONFLICTS_KEYWORD});
	private final TaggedNode INSERT_ONLY_FLAG = new RepeatedElementNode(this, "INSERT_ONLY", new KeyNode[] {INSERT_ONLY_KEYWORD});
	private final TaggedNode READ_ONLY_FLAG = new RepeatedElementNode(this, "READ_ONLY", new KeyNode[] {READONLY_KEYWORD});
	private final TaggedNode REPLACE_FLAG = new RepeatedElementNode(this, "REPLACE", new KeyNode[] {REPLACE_KEYWORD});
	private final TaggedNode AUTO_UNLOCK_FLAG = new RepeatedElementNode(this, "AUTO_UNLOCK", new KeyNode[] {AUTO_UNLOCK_KEYWORD});
	private final TaggedNode NO_CLOSING_TAGS_FLAG = new RepeatedElementNode(this, "NO_CLOSING_TAGS", new KeyNode[] {NO_CLOSING_TAGS_KEYWORD});
	private final TaggedNode NO_DEFAULT_NS_FLAG = new RepeatedElementNode(this, "NO_DEFAULT_NS", new KeyNode[] {NO_DEFAULT_NS_KEYWORD});
	private final TaggedNode ERROR_ON_WARNING_FLAG = new RepeatedElementNode(this, "ERROR_ON_WARNING", new KeyNode[] {ERROR_ON_WARNING_KEYWORD});
	private final TaggedNode ERROR_ON_ERROR_FLAG = new RepeatedElementNode(this, "ERROR_ON_ERROR", new KeyNode[] {ERROR_ON_ERROR_KEYWORD});
	private final TaggedNode ERROR_ON_FATAL_ERROR_FLAG = new RepeatedElementNode(this, "ERROR_ON_FATAL_ERROR", new KeyNode[] {ERROR_ON_FATAL_ERROR_KEYWORD});
	private final TaggedNode IGNORE_ON_WARNING_FLAG = new RepeatedElementNode(this, "IGNORE_ON_WARNING", new KeyNode[] {IGNORE_ON_WARNING_KEYWORD});
	private final TaggedNode IGNORE_ON_ERROR_FLAG = new RepeatedElementNode(this, "IGNORE_ON_ERROR", new KeyNode[] {IGNORE_ON_ERROR_KEYWORD});
	private final TaggedNode IGNORE_ON_FATAL_ERROR_FLAG = new RepeatedElementNode(this, "IGNORE_ON_FATAL_ERROR", new KeyNode[] {IGNORE_ON_FATAL_ERROR_KEYWORD});
	private final TaggedNode VALIDATE_VERBOSE_FLAG = new RepeatedElementNode(this, "VALIDATE_VERBOSE", new KeyNode[] {VERBOSE_KEYWORD});

	//Définition des clauses de la commande
	private final GrammarBlock USER_PROPS_BLOCK = new OptionalNode(this, new GrammarElement[] {USER_PROPS_KEYWORD, USER_PROPS_PARAM});
	private final GrammarBlock DB_PROPS_BLOCK = new OptionalNode(this, new GrammarElement[] {DB_PROPS_KEYWORD, DB_PROPS_PARAM});
	private final GrammarBlock ENCODING_BLOCK = new StarNode(this, 
		new GrammarElement[] {
			new SequenceNode(this, new GrammarElement[] {JAVA_ENCODING_KEYWORD, JAVA_ENCODING_PARAM}),
			new SequenceNode(this, new GrammarElement[] {XML_ENCODING_KEYWORD, XML_ENCODING_PARAM})
		});

	//Element utilisé pour marquer le "point de non-retour", c'est à dire la
	//fin du mot clé indiquant la commande.
	private final RecognizedNode COMMAND_START = new RecognizedNode(this);

	//Constantes pour le résultat du matching
	private final int RESULT_NO_MATCH = -2;
	private final int RESULT_ERROR = -1;
	/**
	 * checkRequired treats any value >= 0 as filled. The sequence branch of matchBlock keeps the
	 * maximum result, so the order NO_MATCH < EMPTY < MATCHED must not change.
	 */
	private final int RESULT_EMPTY = 0;
	private final int RESULT_MATCHED = 1;

	//Identifiant de la commande courante
	private int currentCommandId;

	//Variable indiquant si le "point de non-retour" de la commande courante a été atteint
	private boolean commandStarted = false;

	//Les différents commandes possibles
	private final GrammarRule[] COMMANDS = new GrammarRule[] {
		new GrammarRule(this, 
			DriverRequest.DROP_SCHEMA_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {DROP_KEYWORD, SCHEMA_KEYWORD, COMMAND_START, SCHEMA_NAME_PARAM_ALT})
			),
		new GrammarRule(this, 
			DriverRequest.LOAD_FILE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {LOAD_KEYWORD, FILE_KEYWORD, COMMAND_START, FILE_NAME_PARAM,
					new PlainNode(this,
						new GrammarElement[] {
							new RepeatNode(this,
								new GrammarElement[] {
									new SequenceNode(this,
										new GrammarElement[] {WITH_KEYWORD, DTD_KEYWORD, DTD_NAME_PARAM}),
									new SequenceNode(this,
										new GrammarElement[] {INSERT_ONLY_FLAG})
								}),
							READ_ONLY_FLAG,
							REPLACE_FLAG,
							CASE_SENS_FLAG,
							AUTO_UNLOCK_FLAG,
							new OptionalNode(this,
								new GrammarElement[] {ROOTTABLE_KEYWORD, ROOT_TABLE_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ROOTELT_KEYWORD, ROOT_ELT_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ON_KEYWORD, SCHEMA_KEYWORD, SCHEMA_NAME_PARAM}),
							USER_PROPS_BLOCK,
							DB_PROPS_BLOCK,
						})
				})
			),
		new GrammarRule(this, 
			DriverRequest.CREATE_SCHEMA_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {CREATE_KEYWORD, SCHEMA_KEYWORD, COMMAND_START, SCHEMA_NAME_PARAM,
					new PlainNode(this,
						new GrammarElement[] {
							new OptionalNode(this,
								new GrammarElement[] {WITH_KEYWORD, DTD_KEYWORD, DTD_NAME_PARAM}),
							REPLACE_FLAG,
							CASE_SENS_FLAG,
							READ_ONLY_FLAG,
							USER_PROPS_BLOCK,
							new OptionalNode(this,
								new GrammarElement[] {ROOTTABLE_KEYWORD, ROOT_TABLE_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ROOTELT_KEYWORD, ROOT_ELT_PARAM}),
							DB_PROPS_BLOCK,
							ENCODING_BLOCK,
						})
				})
			),
		new GrammarRule(this, 
			DriverRequest.SET_READONLY_COMMAND, 
			new SequenceNode(this,
				new GrammarElement[] {SET_KEYWORD, READONLY_KEYWORD, COMMAND_START, READ_ONLY_PARAM})
			),
		new GrammarRule(this, 
			DriverRequest.UNLOCK_FILE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {UNLOCK_KEYWORD, COMMAND_START, FILE_KEYWORD, FILE_NAME_PARAM})
			),
		new GrammarRule(this,
			DriverRequest.SET_SCHEMA_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {SET_KEYWORD, SCHEMA_KEYWORD, COMMAND_START, SCHEMA_NAME_PARAM}) 
			),
		new GrammarRule(this, 
			DriverRequest.TRUNCATE_SCHEMA_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {TRUNCATE_KEYWORD, SCHEMA_KEYWORD, COMMAND_START, SCHEMA_NAME_PARAM_ALT})
			),
		new GrammarRule(this, 
			DriverRequest.CREATE_FILE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {CREATE_KEYWORD, FILE_KEYWORD, COMMAND_START, FILE_NAME_PARAM,
					new PlainNode(this,
						new GrammarElement[] {
							new OptionalNode(this,
								new GrammarElement[] {FROM_KEYWORD, SCHEMA_KEYWORD, SCHEMA_NAME_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ROOTTABLE_KEYWORD, ROOT_TABLE_PARAM}),
							ENCODING_BLOCK,
							NO_CLOSING_TAGS_FLAG,
							NO_DEFAULT_NS_FLAG
						})
				})
			),
		new GrammarRule(this, 
			DriverRequest.CREATE_EMPTY_FILE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {CREATE_KEYWORD, EMPTY_KEYWORD, FILE_KEYWORD, COMMAND_START, FILE_NAME_PARAM,
					new PlainNode(this,
						new GrammarElement[] {
							new OptionalNode(this,
								new GrammarElement[] {FROM_KEYWORD, SCHEMA_KEYWORD, SCHEMA_NAME_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ROOTTABLE_KEYWORD, ROOT_TABLE_PARAM}),
							ENCODING_BLOCK,
							NO_CLOSING_TAGS_FLAG,
						})
				})
			),
		new GrammarRule(this, 
			DriverRequest.CREATE_XMLFILE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {CREATE_KEYWORD, XMLFILE_KEYWORD, COMMAND_START, FILE_NAME_PARAM,
					new PlainNode(this,
						new GrammarElement[] {
							new OptionalNode(this,
								new GrammarElement[] {FROM_KEYWORD, SCHEMA_KEYWORD, SCHEMA_NAME_PARAM}),
							new OptionalNode(this,
								new GrammarElement[] {ROOTTABLE_KEYWORD, ROOT_TABLE_PARAM}),
							ENCODING_BLOCK,
							NO_CLOSING_TAGS_FLAG,
							NO_DEFAULT_NS_FLAG
						})
				})
			),
		new GrammarRule(this, 
			DriverRequest.SYNCHRONIZE_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {SYNCHRONIZE_KEYWORD, COMMAND_START,
					new RepeatNode(this,
						new GrammarElement[] {
							ALL_FLAG,
							new OptionalNode(this,
								new GrammarElement[] {SCHEMA_KEYWORD, SCHEMA_NAME_PARAM_ALT}),
						}),
					new PlainNode(this,
						new GrammarElement[] {
							new RepeatNode(this,
								new GrammarElement[] {
									new SequenceNode(this,
										new GrammarElement[] {FROM_FILE_FLAG}),
									new SequenceNode(this,
										new GrammarElement[] {FROM_DB_FLAG})
								}),
							new OptionalNode(this,
								new GrammarElement[] {IGNORE_CONFLICTS_FLAG}),
						}),
					USER_PROPS_BLOCK,
				})
			),
		new GrammarRule(this, 
			DriverRequest.CREATE_FOREIGNKEYS_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {CREATE_KEYWORD, FOREIGNKEYS_KEYWORD, COMMAND_START})
			),
		new GrammarRule(this, 
			DriverRequest.DROP_FOREIGNKEYS_COMMAND,
			new SequenceNode(this,
				new GrammarElement[] {DROP_KEYWORD, FOREIGNKEYS_KEYWORD, COMMAND_START})
			),
		new GrammarRule(this,
			DriverRequest.VALIDATE_COMMAND,
			new SequenceNode(this, 
				new GrammarElement[] {VALIDATE_KEYWORD, COMMAND_START,
					new PlainNode(this,
						new GrammarElement[] {ERROR_ON_WARNING_FLAG, ERROR_ON_ERROR_FLAG,
							ERROR_ON_FATAL_ERROR_FLAG, IGNORE_ON_WARNING_FLAG, IGNORE_ON_ERROR_FLAG, IGNORE_ON_FATAL_ERROR_FLAG,
							VALIDATE_VERBOSE_FLAG, new OptionalNode(this, new GrammarElement[] {FILE_KEYWORD, FILE_NAME_PARAM})})
				})
			),
	};

	/**
	 * Constructeur privé
	 *
	 */
	private XmlRequestParser()
	{
		// Field initialisers run in declaration order before this body. Each keyword, parameter
		// and flag must therefore be declared above every node that references it, or the node
		// would capture null.
		super();
	}

	/**
	 * Indique si un élément de la grammaire a été rempli ou pas, et s'il
	 * est vraiment optionnel.
	 *
	 * @param pi_oElement	L'élément de la grammaire
	 * @param pi_nMatched	Le résultat du matching appliqué à l'élément
	 * @return				Le résultat du matching, modifié ou pas.
	 * @exception com.torrorix.jdbc.driver.xml.XmlLoadException
	 *						Si l'élément est requis et n'a pas été rempli.
	 */
	private int checkRequired(GrammarElement pi_oElement, int pi_nMatched) throws XmlLoadException
	{
		// An optional element that did not match is turned into RESULT_EMPTY, so an absent
		// optional clause is not an error. Any value >= 0 is returned unchanged.
		if (pi_oElement.optional)
		{
			return ((pi_nMatched >= 0) ?
				pi_nMatched :
				RESULT_EMPTY);
		}
		else
		{
			if (pi_nMatched >= 0)
			{
				return pi_nMatched;
			}
			else
			{
				// The text comes from describe(), so for a block it names the block's first
				// element, e.g. "... block expected".
				throw new XmlLoadException(this, pi_oElement.describe() + " expected");
			}
		}
	}

	/**
	 * Effectue un "self-test" de l'analyseur syntaxique, à l'aide d'une série
	 * de requêtes.
	 *
	 * @return	true si au moins un test a échoué
	 */
	static boolean runSelfTest()
	{
		//Liste des requêtes à tester
		XmlNodeRef[] selfTestList = new XmlNodeRef[] {
			new XmlNodeRef(INSTANCE, false, "DROP SCHEMA coucou", new DriverRequest(DriverRequest.DROP_SCHEMA_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"SCHEMA_NAME", "coucou"}})),
			new XmlNodeRef(INSTANCE, false, "Drop schema", new DriverRequest(DriverRequest.DROP_SCHEMA_COMMAND, DriverRequest.XML_TYPE, new String[][] {})),
			new XmlNodeRef(INSTANCE, false, "load file toto.xml on schema truc replace", new DriverRequest(DriverRequest.LOAD_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"SCHEMA_NAME", "truc"},{"REPLACE",""},{"FILE_NAME", "toto.xml"}})),
			new XmlNodeRef(INSTANCE, false, "load file \"toto.xml\"", new DriverRequest(DriverRequest.LOAD_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "toto.xml"}})),
			new XmlNodeRef(INSTANCE, false, "load file toto.xml INSERT_ONLY", new DriverRequest(DriverRequest.LOAD_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "toto.xml"},{"INSERT_ONLY", ""}})),
			new XmlNodeRef(INSTANCE, false, "load file \"truc.xml\" casesens with dtd chose.dtd roottable MATABLE", new DriverRequest(DriverRequest.LOAD_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "truc.xml"},{"CASE_SENS", ""},{"DTD_NAME", "chose.dtd"},{"ROOT_TABLE", "MATABLE"}})),
			new XmlNodeRef(INSTANCE, false, "load file \"chose et moi.xml\" casesens replace with dtd chose.dtd readonly on schema truc roottable MATABLE", new DriverRequest(DriverRequest.LOAD_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "chose et moi.xml"},{"CASE_SENS", ""},{"DTD_NAME", "chose.dtd"},{"ROOT_TABLE", "MATABLE"},{"REPLACE",""},{"READ_ONLY",""},{"SCHEMA_NAME", "truc"}})),
			new XmlNodeRef(INSTANCE, false, "set schema truc", new DriverRequest(DriverRequest.SET_SCHEMA_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"SCHEMA_NAME", "truc"}})),
			new XmlNodeRef(INSTANCE, false, "set readonly yes", new DriverRequest(DriverRequest.SET_READONLY_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"READ_ONLY", "yes"}})),
			new XmlNodeRef(INSTANCE, false, "synchronize schema truc", new DriverRequest(DriverRequest.SYNCHRONIZE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"SCHEMA_NAME", "truc"}})),
			new XmlNodeRef(INSTANCE, false, "synchronize all from file", new DriverRequest(DriverRequest.SYNCHRONIZE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"ALL", ""},{"FROM_FILE", ""}})),
			new XmlNodeRef(INSTANCE, false, "synchronize ignore conflicts from database", new DriverRequest(DriverRequest.SYNCHRONIZE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"IGNORE_CONFLICTS", ""},{"FROM_DB", ""}})),
			new XmlNodeRef(INSTANCE, false, "synchronize", new DriverRequest(DriverRequest.SYNCHRONIZE_COMMAND, DriverRequest.XML_TYPE, new String[][] {})),
			new XmlNodeRef(INSTANCE, false, "create schema chose", new DriverRequest(DriverRequest.CREATE_SCHEMA_COMMAND, DriverRequest.XML_TYPE, new String[][] {})),
			new XmlNodeRef(INSTANCE, false, "create schema \"truc muche\" with dtd chose.dtd casesens", new DriverRequest(DriverRequest.CREATE_SCHEMA_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"CASE_SENS", ""},{"DTD_NAME", "chose.dtd"},{"SCHEMA_NAME", "truc muche"}})),
			new XmlNodeRef(INSTANCE, false, "create file c:\\toto.xml", new DriverRequest(DriverRequest.CREATE_FILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "c:\\toto.xml"}})),
			new XmlNodeRef(INSTANCE, false, "create xmlfile \"/toto.xml\" no_closing_tags", new DriverRequest(DriverRequest.CREATE_XMLFILE_COMMAND, DriverRequest.XML_TYPE, new String[][] {{"FILE_NAME", "/toto.xml"},{"NO_CLOSING_TAGS", ""}})),

			//Les fois où la requête ne doit pas passer...
			new XmlNodeRef(INSTANCE, false, "LOAD FILE truc.xml readonly on", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "LOAD FILE truc.xml readonly on dtd", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "LOAD FILE truc.xml readonly on schema", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "load file", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "synchronize from", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "set readonly", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "set readonly NO replace", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.INVALID_TYPE, null)),

			//Les fois où on ne doit rien retrouver
			new XmlNodeRef(INSTANCE, false, "DROP TABLE toto", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.SQL_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "ALTER TABLE toto", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.SQL_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "select * from mytable where mycol='5'", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.SQL_TYPE, null)),
			new XmlNodeRef(INSTANCE, false, "commit", new DriverRequest(DriverRequest.INVALID_COMMAND, DriverRequest.SQL_TYPE, null)),

		};
		// Because this is true, the per-entry required flag has no effect and every entry runs.
		boolean runAllTests = true;
		boolean hasFailed = false;
		DriverRequest oRequest;
		String strMessage;
		for (int i = 0; i < selfTestList.length; i++)
		{
			//Sauter les tests non requis, sauf si tous les tests sont demandés
			if (runAllTests || selfTestList[i].required)
			{
				strMessage = "";
				System.out.print("*** Analyzing request \"" + selfTestList[i].name + "\"...");
				//Essayer d'analyser la requête à tester
				oRequest = selfTestList[i].node;
				// Entries that must be rejected expect request type -1. Unrelated SQL such as
				// "commit" expects 0, the value parseRequest sets before parsing.
				DriverRequest oRequestParsed = parseRequest(selfTestList[i].name);
				//Vérifier que le résultat est bon
				if (oRequest.getRequestType() != oRequestParsed.getRequestType())
				{
					strMessage = "The request type is different";
				}
				else
				{
					// Only request type 1 gets a deeper check; for -1 and 0 the type comparison
					// alone decides.
					switch(oRequest.getRequestType())
					{
						case DriverRequest.XML_TYPE:
							if (oRequest.getCommandType() == oRequestParsed.getCommandType())
							{
								// This check goes one way only: each expected option must exist
								// with an equal value, and extra parsed options are not reported.
								// That is why "create schema chose" passes with an empty expected
								// list.
								Iterator oIterator = oRequest.getOptions().keySet().iterator();
								String strKey;
								String strValue;
								while (oIterator.hasNext())
								{
									strKey = (String) oIterator.next();
									strValue = oRequest.getOptions().getProperty(strKey);
									if (!oRequestParsed.getOptions().containsKey(strKey))
									{
										strMessage = "A parameter is missing";
										break;
									}
									else if (!oRequestParsed.getOptions().getProperty(strKey).equals(strValue))
									{
										strMessage = "A parameter has a bad value";
										break;
									}
								}
							}
							else
							{
								strMessage = "The request command is different";
							}
							break;
					}
				}
				//Résultat du test
				if (strMessage.length() > 0)
				{
					System.out.println();
					System.out.println(strMessage);
					System.out.println("Correct: " + oRequest);
					System.out.println("Result: " + oRequestParsed);
					//Se rappeler qu'il y a eu un échec
					hasFailed = true;
				}
				else
				{
					System.out.println("OK.");
				}
			}
		}
		return hasFailed;
	}

	/**
	 * Programme principal qui lance le "self-test". Le code d'execution sera
	 * égal à zéro si le test aboutit correctement, et 1 autrement.
	 *
	 * @param args	Paramètre éventuel : "-noexit".
	 */
	public static void main(String[] args)
	{
		boolean hasFailed = runSelfTest();
		if (hasFailed)
		{
			System.out.println("!!! LE PARSEUR N'EST PAS VALIDÉ !!!");
		}
		else
		{
			System.out.println("*** LE PARSEUR EST VALIDÉ ***");
		}
		// The exit code is 1 on failure and 0 otherwise. Passing "-noexit" as the first argument
		// skips System.exit.
		if ((args.length == 0) || (!args[0].equalsIgnoreCase("-noexit")))
		{
			System.exit(hasFailed? 1: 0);
		}
	}

	/**
	 * Analyse une requête pour en construire l'arbre syntaxique
	 *
	 * @param pi_strRequest		La requête à analyser
	 * @return  				Un arbre syntaxique de la requête
	 */
	static DriverRequest parseRequest(String pi_strRequest)
	{
		DriverRequest oRequest = new DriverRequest();
		// 0 stays when no rule reaches its COMMAND_START, meaning the text is not an XmlLoad
		// command. matchElement sets 1 at COMMAND_START; errors after it set -1.
		oRequest.setRequestType(DriverRequest.SQL_TYPE);
		// All calls share INSTANCE, whose currentCommandId and commandStarted are rewritten on
		// every parse, so parses are serialised on INSTANCE.
		synchronized (INSTANCE)
		{
			INSTANCE.parseTokens(pi_strRequest, oRequest);
		}
		return oRequest;
	}

	/**
	 * Analyse la chaine passée en paramètre, à l'aide de la grammaire. Le
	 * résultat de l'analyse est placé dans l'objet requête passé en paramètre.
	 *
	 * @param pi_strRequest		La chaine à analyser
	 * @param pio_oRequest		L'objet requête à modifier
	 */
	private void parseTokens(String pi_strRequest, DriverRequest pio_oRequest)
	{
		//Nouveau "curseur" sur tokens lexicaux.
		XmlTokenCursor oCursor = new XmlTokenCursor(this, pi_strRequest, TOKEN_DELIMITERS_QUOTED, "\"");
		//Essayer de trouver une "commande" qui ressemble.
		for (int i = 0; i < COMMANDS.length; i++)
		{
			// Rules are tried in COMMANDS order from the same start position, and the first one
			// returning MATCHED wins. Rules that share a leading keyword (the four CREATE ...
			// forms, DROP, SET) are told apart only by the keywords before their COMMAND_START.
			// allocate marks a position and rollbackTo returns to it.
			int tempToken = oCursor.allocate();
			//Cas où on reconnaît une requête XmlLoad
			if (matchCommand(COMMANDS[i], oCursor, pio_oRequest) == RESULT_MATCHED)
			{
				//Vérifier qu'il ne reste plus rien d'autre... si c'est faux, la requête
				//n'est pas valide du tout
				if (oCursor.hasMoreTokens())
				{
					// A match that leaves tokens over is still an error. For example, in "set
					// readonly NO replace" READ_ONLY_PARAM takes NO, and "replace" ends up in this
					// message.
					pio_oRequest.setRequestType(DriverRequest.INVALID_TYPE);
					pio_oRequest.setMessage("This token was not expected anymore: " + oCursor.nextToken(oCursor.allocate()));
				}
				return;
			}
			//Revenir au point de départ
			oCursor.rollbackTo(tempToken);
		}
	}

	/**
	 * Vérifie si le bloc spécifié peut être inséré au "curseur" du bloc
	 *
	 * @param pi_oBlock				Le bloc à vérifier
	 * @param pi_oCursor			Le "curseur" lexical à vérifier
	 * @param pio_oRequest			L'objet XmlRequest à lire et à modifier
	 * @return						1 si l'ajout est possible et s'est effectué
	 *								avec succès, 0 si le bloc est vide, -2 autrement
	 */
	private int matchBlock(GrammarBlock pi_oBlock, XmlTokenCursor pi_oCursor, DriverRequest pio_oRequest) throws XmlLoadException, XmlParseException
	{
		// For an "or" block, alternatives are tried in array order from the same position. An
		// XmlLoadException only means that alternative does not apply.
		if (pi_oBlock.oneOf)
		{
			//C'est un contrainte "ou", essayer de voir si l'un des éléments correspond au cursor
			XmlParseException oParseException = null;
			for (int i = 0; i < pi_oBlock.elements.length; i++)
			{
				int tempToken = pi_oCursor.allocate();
				try
				{
					if (matchElement(pi_oBlock.elements[i], pi_oCursor, pio_oRequest) == RESULT_MATCHED)
					{
						//On a matché un élément, dire que le block "sans faute" a correspondu.
						return RESULT_MATCHED;
					}
					pi_oCursor.rollbackTo(tempToken);
				}
				catch (XmlLoadException e)
				{
					pi_oCursor.rollbackTo(tempToken);
				}
				catch (XmlParseException e)
				{
					pi_oCursor.rollbackTo(tempToken);
					// Only the last syntax error is kept, and it is raised only if no alternative
					// matched.
					oParseException = e;
				}
			}
			//Si il y a eu une erreur de syntaxe, la remonter
			if (null != oParseException)
			{
				throw oParseException;
			}
			//Le block n'a rien matché - est-ce que c'est grave?
			return checkRequired(pi_oBlock, RESULT_NO_MATCH);
		}
		else
		{
			// For a sequence, the elements must appear in array order. Optional ones may be empty.
			if (pi_oBlock.spaceSeparated)
			{
				//C'est un groupe de constituants séparés à un espace, on les lit dans l'ordre
				//C'est donc une contrainte "et". Chaque élément peut être optionnel et être "vide"
				int result = RESULT_NO_MATCH;
				for (int i = 0; i < pi_oBlock.elements.length; i++)
				{
					try
					{
						// A single MATCHED element makes the whole sequence MATCHED even if the
						// rest is empty. This is how a rule body with COMMAND_START matches when
						// all clauses after it are absent.
						result = Math.max(matchElement(pi_oBlock.elements[i], pi_oCursor, pio_oRequest), result);
					}
					catch (XmlLoadException e)
					{
						// Once the first element has passed, a failure is no longer "this block
						// does not apply" but a syntax error. XmlParseException is not swallowed
						// by "or" blocks or by the unordered branch. Example: in "LOAD FILE
						// truc.xml readonly on", ON matches and the required SCHEMA keyword is
						// missing.
						if (i > 0)
						{
							throw new XmlParseException(this, e.getMessage());
						}
						else
						{
							if (pi_oBlock.optional)
							{
								return RESULT_EMPTY;
							}
							else
							{
								throw e;
							}
						}
					}
				}
				return result;
			}
			else
			{
				//C'est une clause "et"
				Collection oWorkingElements = new Vector();
				for (int i = 0; i < pi_oBlock.elements.length; i++)
				{
					oWorkingElements.add(pi_oBlock.elements[i]);
				}
				boolean didSomething;
				do
				{
					//Essayer à chaque fois de voir si un élément correspond.
					//Cela permet de matcher les clauses pas dans l'ordre à l'aide d'une recherche
					//arborescente.
					if (oWorkingElements.size() <= 0)
					{
						return RESULT_MATCHED;
					}
					didSomething = false;
					Iterator oIterator = oWorkingElements.iterator();
					// The scan stops after the first success and then restarts from the first
					// remaining element. This lets an element that failed earlier match the text
					// that follows the one just consumed.
					while (oIterator.hasNext() && (!didSomething))
					{
						GrammarElement oElement = (GrammarElement) oIterator.next();
						int tempToken = pi_oCursor.allocate();
						try
						{
							// Only MATCHED removes an element. An optional element that returns
							// EMPTY is rolled back and stays in the list for later passes.
							if (matchElement(oElement, pi_oCursor, pio_oRequest) == RESULT_MATCHED)
							{
								didSomething = true;
								oIterator.remove();
							}
							else
							{
								pi_oCursor.rollbackTo(tempToken);
							}
						}
						catch (XmlLoadException e)
						{
							// An element that does not match here may match later in the text. A
							// required one still left fails in the check below.
							pi_oCursor.rollbackTo(tempToken);
						}
					}
				} while (didSomething);
				//Vérifier que tous les éléments requis ont été matchés - s'il en reste,
				//cela ne correspond pas!
				Iterator oIterator = oWorkingElements.iterator();
				while (oIterator.hasNext())
				{
					GrammarElement oElement = (GrammarElement) oIterator.next();
					// A required element still left throws its "... expected" error here; optional
					// leftovers pass.
					checkRequired(oElement, RESULT_NO_MATCH);
				}
				// Unless every element was consumed, the result is EMPTY even if some clauses
				// matched.
				return RESULT_EMPTY;
			}
		}
	}

	/**
	 * Vérifie si une commande donnée correspond au curseur donné. Les erreurs de syntaxe
	 * sont renvoyées dans l'objet passé en paramètre.
	 *
	 * @param pi_oCommand		La commande à vérifier
	 * @param pi_oCursor		Position courante dans les tokens lexicaux de la requête
	 * @param pio_oRequest		L'objet XmlRequest à modifier.
	 * @return					1 si le bloc a été ajouté avec succès, -2 autrement
	 */
	private int matchCommand(GrammarRule pi_oCommand, XmlTokenCursor pi_oCursor, DriverRequest pio_oRequest)
	{
		// Per-rule state is reset, so commandStarted reflects only this rule's progress.
		currentCommandId = pi_oCommand.commandId;
		commandStarted = false;
		try
		{
			return matchBlock(pi_oCommand.body, pi_oCursor, pio_oRequest);
		}
		catch (XmlLoadException e)
		{
			// A failure before COMMAND_START means the rule simply does not apply and leaves the
			// request untouched. After it, the error is reported as request type -1. Example:
			// "DROP TABLE toto" fails at TABLE, before COMMAND_START, so it stays type 0.
			if (commandStarted)
			{
				pio_oRequest.setRequestType(DriverRequest.INVALID_TYPE);
				pio_oRequest.setMessage(e.getMessage());
			}
			return RESULT_NO_MATCH;
		}
		catch (XmlParseException e)
		{
			if (commandStarted)
			{
				pio_oRequest.setRequestType(DriverRequest.INVALID_TYPE);
				pio_oRequest.setMessage(e.getMessage());
			}
			return RESULT_NO_MATCH;
		}
	}

	/**
	 * Vérifie si un élément donné correspond au curseur donné.
	 *
	 * @param pi_oElement		L'élément à vérifier
	 * @param pi_oCursor		Position courante dans les tokens lexicaux de la requête
	 * @param pio_oRequest		L'objet XmlRequest à modifier.
	 * @return					1 si le bloc a été ajouté avec succès, -2 autrement
	 */
	private int matchElement(GrammarElement pi_oElement, XmlTokenCursor pi_oCursor, DriverRequest pio_oRequest) throws XmlLoadException, XmlParseException
	{
		int result = RESULT_NO_MATCH;
		//Selon le type d'élement, c'est des méthodes différentes.
		if (pi_oElement instanceof RecognizedNode)
		{
			// COMMAND_START consumes no token; it only records the command id and marks the point
			// of no return.
			commandStarted = true;
			pio_oRequest.setCommandType(currentCommandId);
			pio_oRequest.setRequestType(DriverRequest.XML_TYPE);
			return RESULT_MATCHED;
		}
		else if (pi_oElement instanceof TaggedNode)
		{
			// TaggedNode must be tested before GrammarBlock: matchFlag passes the flag to
			// matchBlock, so testing GrammarBlock first would match the flag without recording its
			// option.
			result = matchFlag((TaggedNode) pi_oElement, pi_oCursor, pio_oRequest);
		}
		else if (pi_oElement instanceof GrammarBlock)
		{
			result = matchBlock((GrammarBlock) pi_oElement, pi_oCursor, pio_oRequest);
		}
		else if (pi_oElement instanceof KeyNode)
		{
			result = matchKeyword((KeyNode) pi_oElement, pi_oCursor);
		}
		else if (pi_oElement instanceof ParamNode)
		{
			result = matchParameter((ParamNode) pi_oElement, pi_oCursor, pio_oRequest);
		}
		else
		{
			throw new XmlLoadException(this, "Function not implemented yet: " + pi_oElement.getClass().getName());
		}
		//Ajouter si c'est nécessaire en prenant soin de prendre en compte les
		//cas d'élément non-requis.
		return checkRequired(pi_oElement, result);
	}

	/**
	 * Renvoie 1 si le prochain token est égal au mot clé donné, et si c'est
	 * le cas passer au token suivant.
	 *
	 * @param pi_oKeyword		Le mot clé à comparer.
	 * @param pi_oCursor		Position courante dans les tokens lexicaux de la requête
	 * @return					1 si le mot clé a été reconnu avec succès, -2 autrement
	 */
	private int matchKeyword(KeyNode pi_oKeyword, XmlTokenCursor pi_oCursor)
	{
		if (pi_oCursor.hasMoreTokens())
		{
			int tempToken = pi_oCursor.allocate();
			// The token is upper-cased before comparison, so keywords match in any case. The
			// keyword text itself must be upper case.
			if (pi_oCursor.nextToken(tempToken).toUpperCase(Locale.ENGLISH).equals(pi_oKeyword.text))
			{
				//Le mot clé a été reconnu, c'est les autres qui voient
				//si les mots clés se suivent logiquement
				return RESULT_MATCHED;
			}
			pi_oCursor.rollbackTo(tempToken);
		}
		return RESULT_NO_MATCH;
	}

	/**
	 * Tentative d'ajout d'un marqueur. Si la tentative aboutit, le résultat
	 * est ajouté à la liste des paramètres.
	 *
	 * @param pi_oFlag			Le marqueur à insérer
	 * @param pi_oCursor		Le curseur à utiliser pour vérifier le token
	 * @param pio_oRequest		L'objet XmlRequest à lire et à modifier
	 * @return					1 si l'ajout a abouti, -2 autrement
	 */
	private int matchFlag(TaggedNode pi_oFlag, XmlTokenCursor pi_oCursor, DriverRequest pio_oRequest) throws XmlLoadException, XmlParseException
	{
		//Essayer d'ajouter le contenu de la clause
		if (matchBlock(pi_oFlag, pi_oCursor, pio_oRequest) == RESULT_MATCHED)
		{
			//Le flag a correspondu - l'ajouter à la liste des paramètres
			pio_oRequest.getOptions().setProperty(pi_oFlag.text, "");
			return RESULT_MATCHED;
		}
		return RESULT_NO_MATCH;
	}

	/**
	 * Tentative d'ajout d'un paramètre. Si la tentative aboutit, le résultat
	 * est ajouté à l'objet DriverRequest passé en paramètre.
	 *
	 * @param pi_oParam			Le paramètre à insérer
	 * @param pi_oCursor		Le curseur à utiliser pour vérifier le token
	 * @param pio_oRequest		L'objet XmlRequest à lire et à modifier
	 * @return					1 si l'ajout a abouti, -2 autrement
	 */
	private int matchParameter(ParamNode pi_oParam, XmlTokenCursor pi_oCursor, DriverRequest pio_oRequest) throws XmlLoadException
	{
		if (pi_oCursor.hasMoreTokens())
		{
			//La propriété porte le nom du paramètre
			//et contient le token courant
			pio_oRequest.getOptions().setProperty(pi_oParam.name, pi_oCursor.nextToken(pi_oCursor.allocate()));
			return RESULT_MATCHED;
		}
		return RESULT_NO_MATCH;
	}
}
