package com.torrorix.xsd.validation;

import com.torrorix.xmlfourth.reflect.InputSourceFactory;
import com.torrorix.xmlfourth.exception.NestedException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

public class ValidateXMLFile {
    private boolean failOnWarning;
    private boolean failOnError;
    private boolean failOnFatal;
    private boolean printErrors;
    public static boolean active;

    public ValidateXMLFile() {
        this(false, false, true, false);
    }

    public ValidateXMLFile(boolean failOnWarning, boolean failOnError, boolean failOnFatal, boolean printErrors) {
        boolean flag = active;
        this.failOnWarning = failOnWarning;
        this.failOnError = failOnError;
        this.failOnFatal = failOnFatal;
        this.printErrors = printErrors;
        if (NestedException.traceFlag) {
            active = !flag;
        }
    }

    public static void main(String[] args) {
        try {
            new ValidateXMLFile().validateXMLFile(args[0]);
            System.exit(0);
            return;
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
            System.exit(1);
            return;
        }
        catch (SAXException e) {
            e.printStackTrace();
            System.exit(2);
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            System.exit(3);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(4);
            return;
        }
    }

    public void validateXMLFile(String path) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException, SAXException, IOException {
        boolean flag = active;
        String feature = ValidateXMLFile.decode("");
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        factory.setFeature(feature, true);
        SAXParser parser = factory.newSAXParser();
        ValidationErrorHandler validationErrorHandler = new ValidationErrorHandler(this);
        parser.parse(InputSourceFactory.createInputSource(path), validationErrorHandler);
        if (!flag) return;
        NestedException.traceFlag = !NestedException.traceFlag;
    }

    private void printError(SAXParseException e) {
        System.out.println(new StringBuffer(ValidateXMLFile.decode("")).append(e.getPublicId()).toString());
        System.out.println(new StringBuffer(ValidateXMLFile.decode("")).append(e.getSystemId()).toString());
        System.out.println(new StringBuffer(ValidateXMLFile.decode("")).append(e.getLineNumber()).toString());
        System.out.println(new StringBuffer(ValidateXMLFile.decode("")).append(e.getColumnNumber()).toString());
        System.out.println(new StringBuffer(ValidateXMLFile.decode("")).append(e.getMessage()).toString());
    }

    static boolean getPrintErrors(ValidateXMLFile validator) {
        return validator.printErrors;
    }

    static void reportError(ValidateXMLFile validator, SAXParseException e) {
        validator.printError(e);
    }

    static boolean getFailOnWarning(ValidateXMLFile validator) {
        return validator.failOnWarning;
    }

    static boolean getFailOnError(ValidateXMLFile validator) {
        return validator.failOnError;
    }

    static boolean getFailOnFatal(ValidateXMLFile validator) {
        return validator.failOnFatal;
    }

    // XOR-decodes an embedded string.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            char c;
            int index = i;
            switch (i % 5) {
                case 0: {
                    c = '\u0001';
                    break;
                }
                case 1: {
                    c = '7';
                    break;
                }
                case 2: {
                    c = '\u0017';
                    break;
                }
                case 3: {
                    c = 'A';
                    break;
                }
                default: {
                    c = '1';
                }
            }
            chars[index] = (char)(chars[index] ^ c);
        }
        return new String(chars);
    }
}
