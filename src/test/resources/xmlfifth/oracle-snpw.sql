-- Sample SNPW schema for the Oracle driver stand-in: SNP_MODEL and the tables whose foreign keys reach it.
create schema if not exists SNPW;
create table if not exists SNPW.SNP_MODEL (I_MOD NUMBER(10) not null, COD_MOD VARCHAR2(35) not null, LMOD_NAME VARCHAR2(400),
  constraint PK_MODEL primary key (I_MOD), constraint AK_MODEL unique (COD_MOD));
create table if not exists SNPW.SNP_TABLE (I_TABLE NUMBER(10) not null, I_MOD NUMBER(10), TABLE_NAME VARCHAR2(128) not null,
  constraint PK_TABLE primary key (I_TABLE), constraint AK_TABLE unique (I_MOD, TABLE_NAME),
  constraint FK_TABLE_MODEL foreign key (I_MOD) references SNPW.SNP_MODEL (I_MOD));
create table if not exists SNPW.SNP_COL (I_COL NUMBER(10) not null, I_TABLE NUMBER(10) not null, COL_NAME VARCHAR2(128), LONGC NUMBER(10, 0), SCALEC NUMBER(10, 2),
  constraint PK_COL primary key (I_COL), constraint FK_COL_TABLE foreign key (I_TABLE) references SNPW.SNP_TABLE (I_TABLE));
